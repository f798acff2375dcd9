/*
 * Builds a multipart POST whose parts use form-data headers: first the text parameters of its own
 * form, then file parts, then stream parts. The superclass receives FormParams.EMPTY, and the real
 * form is kept in a separate field that onCreateRequest reads. Streams are registered with
 * addStream or addStreamTyped before the request is created. Each stream becomes a
 * StreamRequestBody that copies its data only when the body is written.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 支持表单参数和图片
 */
public abstract class MultipartApi<R> extends FormApi<FormParams.EmptyFormParams, R> {
	private List<Pair<String, Pair<InputStream, MediaType>>> streamParts = new ArrayList<Pair<String, Pair<InputStream, MediaType>>>();
	private List<Pair<String, Pair<File, MediaType>>> fileParts = new ArrayList<Pair<String, Pair<File, MediaType>>>();
	/**
	 * Text parameters for the multipart body. This onCreateRequest does not call FormApi's
	 * version, so no URL-encoded body is built from the empty form given to super.
	 */
	private Params form;

	public MultipartApi(String url, Params form) {
		super(url, FormParams.EMPTY);
		this.form = form;
	}

	public void addStream(String name, InputStream inputStream) {
		addStreamTyped(name, inputStream, MEDIA_TYPE_OCTET_STREAM);
	}

	/**
	 * Parts keep their insertion order and follow all text and file parts in the body; the stream
	 * is not read here, only when the request body is written.
	 */
	public void addStreamTyped(String name, InputStream inputStream, MediaType mediaType) {
		streamParts.add(new Pair<String, Pair<InputStream, MediaType>>(name, new Pair<InputStream, MediaType>(inputStream, mediaType)));
	}

	@Override
	protected Request.Builder onCreateRequest() {
		MultipartBody.Builder formBuilder = new MultipartBody.Builder();
		for (Param param : form.getParams()) {
			formBuilder.addFormDataPart(param.getName(), param.getValue());
		}
		// Each file part uses the file's own name as the filename in its part header.
		for (Pair<String, Pair<File, MediaType>> part : fileParts) {
			String field = part.first;
			File file = part.second.first;
			MediaType mediaType = part.second.second;

			formBuilder.addFormDataPart(field, file.getName(), RequestBody.create(mediaType, file));
		}
		for (Pair<String, Pair<InputStream, MediaType>> part : streamParts) {
			String field = part.first;
			InputStream inputStream = part.second.first;
			// A stream has no name of its own, so the field name doubles as the filename.
			formBuilder.addFormDataPart(field, field, StreamRequestBody.of(part.second.second, inputStream));
		}
		return new Request.Builder().url(onPreProcessUrl(baseUrl)).post(formBuilder.build());
	}

	/**
	 * Request body that copies an InputStream to the sink. contentLength is not overridden, so the
	 * length is reported as unknown (-1).
	 */
	public static class StreamRequestBody extends RequestBody {
		private InputStream stream;
		private MediaType mediaType;

		public static StreamRequestBody of(MediaType mediaType, final InputStream stream) {
			return new StreamRequestBody(mediaType, stream);
		}

		public StreamRequestBody(MediaType mediaType, final InputStream stream) {
			this.mediaType = mediaType;
			this.stream = stream;
		}

		@Override
		public MediaType contentType() {
			// A null media type falls back to MEDIA_TYPE_OCTET_STREAM, so the part always carries
			// a content type.
			if (mediaType == null) {
				return MEDIA_TYPE_OCTET_STREAM;
			}
			return mediaType;
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			Source source = null;
			try {
				source = Okio.source(stream);
				sink.writeAll(source);
			} finally {
				Util.closeQuietly(source);
			}
		}
	}

	/**
	 * Redeclared abstract so that every subclass must handle the result itself.
	 */
	@Override
	protected abstract void onSuccess(R r);
}
