/*
 * Holds the process-wide OkHttpClient and the host app's ClientConfig. getInstance lazily creates
 * the single NetworkClient. setConfig should be called before the first getClient, because
 * getClient builds the client once, reads the config hooks at that moment, and returns the same
 * client afterwards. The build sets timeouts, disables redirects, installs a custom DNS and two
 * interceptors, lets the config adjust the builder, and adds a disk cache when a cache directory
 * is given. It then installs a trust manager built from the certificates embedded in
 * createTrustManager.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkClient {

	/**
	 * Declared volatile so that a thread seeing a non-null instance under double-checked locking
	 * also sees it fully constructed.
	 */
	private static volatile NetworkClient instance;

	/**
	 * The unlocked check avoids synchronizing once the instance exists; the locked re-check stops
	 * two racing threads from each creating one.
	 */
	public static NetworkClient getInstance() {
		if (instance == null) {
			synchronized (NetworkClient.class) {
				if (instance == null) {
					instance = new NetworkClient();
				}
			}
		}
		return instance;
	}

	/**
	 * Hooks the host app supplies. When building the client, getClient reads only configureClient
	 * and getCacheDir.
	 */
	public interface ClientConfig {
		String getCacheDir();

		void configureClient(OkHttpClient.Builder client);

		boolean handleError(Cancellable call);

		boolean shouldRetry(HttpStatusException e);

		void onResponse(Cancellable call, Response response, Object object);

		String resolveUrl(String url);

		List<Cookie> getCookies();

		void removeCookie(String name);

		void saveCookie(String host, String name, String value);

		void saveCookies(List<Cookie> cookies);

		void clearCookies();

		void onLogout();

		boolean isAllowedHost(String host);

		void post(Runnable runnable);

		boolean isDebug();
	}

	/**
	 * Optional. When it is null, getClient skips configureClient and installs no cache.
	 */
	private ClientConfig config;

	/**
	 * Built lazily by getClient and then reused. Nothing in this class resets it, so a later
	 * setConfig does not change an already built client.
	 */
	private OkHttpClient client;

	/**
	 * Private, so getInstance is the only way to obtain a NetworkClient.
	 */
	private NetworkClient() {
	}

	public ClientConfig getConfig() {
		return config;
	}

	/**
	 * Affects the OkHttpClient only if called before getClient first builds it.
	 */
	public void setConfig(ClientConfig config) {
		this.config = config;
	}

	/**
	 * Builds the client once, under the same class lock that getInstance uses. The defaults are
	 * set first so that configureClient can override them; the cache and TLS settings come after
	 * the hook and win over any it set. Checked TLS failures are only logged and the client is
	 * still built. An IllegalStateException from createTrustManager escapes and leaves client
	 * null, so the next call tries the build again.
	 */
	public OkHttpClient getClient() {
		if (client == null) {
			synchronized (NetworkClient.class) {
				if (client == null) {
					// Connect and write time out after 10 seconds and reads after 20. A redirect
					// comes back to the caller as the 3xx response instead of being followed.
					OkHttpClient.Builder builder = new OkHttpClient.Builder()
							.connectTimeout(10, TimeUnit.SECONDS)
							.writeTimeout(10, TimeUnit.SECONDS)
							.readTimeout(20, TimeUnit.SECONDS)
							.followRedirects(false)
							.dns(HttpDns.instance)
							.addInterceptor(new ServerOverride())
							.addInterceptor(new Interceptor() {
								// Sets User-Agent on every request; header() replaces any existing
								// value instead of adding a second one.
								@Override
								public Response intercept(Chain chain) throws IOException {
									Request request = chain.request().newBuilder().header("User-Agent", "sampleapp-android").build();
									return chain.proceed(request);
								}
							});
					if (config != null) {
						config.configureClient(builder);
					}

					// 设置缓存目录
					if (config != null && !StringUtils2.isEmpty(config.getCacheDir())) {
						File file = new File(config.getCacheDir() + "/http");
						Cache cache = new Cache(file, 5*1024*1024);
						builder.cache(cache);
					}

					// 配置TLS
					configureTls(builder);
					client = builder.build();
				}
			}
		}
		return client;
	}

	/**
	 * Installs a TLS socket factory whose trust manager comes from createTrustManager. Each
	 * checked exception is only logged, and the builder keeps whatever TLS settings it had before.
	 */
	private void configureTls(final OkHttpClient.Builder builder) {
		try {
			X509TrustManager trustManager = createTrustManager();
			SSLContext context = SSLContext.getInstance("TLS");
			// The null key manager and random source arguments leave those choices to the provider
			// defaults; only the trust manager is supplied.
			context.init(null, new TrustManager[]{trustManager}, null);
			// The trust manager is passed alongside the factory so that OkHttp checks certificates
			// with the same one the socket factory uses.
			builder.sslSocketFactory(context.getSocketFactory(), trustManager);
		} catch (NoSuchAlgorithmException e) {
			LogUtils.log(e);
		} catch (IOException e) {
			LogUtils.log(e);
		} catch (CertificateException e) {
			LogUtils.log(e);
		} catch (UnrecoverableKeyException e) {
			LogUtils.log(e);
		} catch (KeyStoreException e) {
			LogUtils.log(e);
		} catch (KeyManagementException e) {
			LogUtils.log(e);
		}
	}

	/**
	 * Builds a trust manager whose trust anchors are only the certificates embedded below, not the
	 * platform's default trust store.
	 */
	private X509TrustManager createTrustManager() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException {
		// PEM blocks concatenated into one string. generateCertificates reads every BEGIN/END
		// block, so adding a certificate means appending another block.
		String certificates = "-----BEGIN CERTIFICATE-----\n" +
				"MIIHADCCBeigAwIBAgIQYbfR/kFwbvl9gV99abEi2zANBgkqhkiG9w0BAQsFADBE\n" +
				"MQswCQYDVQQGEwJVUzEWMBQGA1UEChMNR2VvVHJ1c3QgSW5jLjEdMBsGA1UEAxMU\n" +
				"R2VvVHJ1c3QgU1NMIENBIC0gRzMwHhcNMTYwODAzMDAwMDAwWhcNMTkwODAzMjM1\n" +
				"OTU5WjCBjDELMAkGA1UEBhMCQ04xDzANBgNVBAgMBuWMl+S6rDEPMA0GA1UEBwwG\n" +
				"5YyX5LqsMS0wKwYDVQQKDCTljJfkuqznsonnrJTok53lpKnnp5HmioDmnInpmZDl\n" +
				"hazlj7gxFjAUBgNVBAsMDVJEIERlcGFydG1lbnQxFDASBgNVBAMMCyouZmVuYmku\n" +
				"Y29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiQuneNcEDof+fcx+\n" +
				"pMpwrLvLjIGlC5xuOMWGduOUkp379NpFXQJE5/DctPpfd0tGB+weX0Jk0BH6LhHL\n" +
				"qg94n7xok1iQHu03thn6PfjsSwutl4RCmpEc2ZV0VzpLK6EvsHVL414aiMshjisq\n" +
				"5+Loo3VgVhhqu9yvN/2/7p/TJKjB9graaatvMU4zBSdY9iOwQRimyhBUD5wXa2aQ\n" +
				"ELi7x9XDR8yNBT/8+OsyPY8VmkUh+P/0knnu0DnntkVzEIJeW3UkDTkfqEKErAK5\n" +
				"gf0kdHpFUA+m+fwzGQHHgI7BAZdq+FGjpMourd7zbivxPUWf2cMJOEHkAx0P6WXA\n" +
				"RHdvXwIDAQABo4IDozCCA58wIQYDVR0RBBowGIILKi5mZW5iaS5jb22CCWZlbmJp\n" +
				"LmNvbTAJBgNVHRMEAjAAMA4GA1UdDwEB/wQEAwIFoDArBgNVHR8EJDAiMCCgHqAc\n" +
				"hhpodHRwOi8vZ24uc3ltY2IuY29tL2duLmNybDCBnQYDVR0gBIGVMIGSMIGPBgZn\n" +
				"gQwBAgIwgYQwPwYIKwYBBQUHAgEWM2h0dHBzOi8vd3d3Lmdlb3RydXN0LmNvbS9y\n" +
				"ZXNvdXJjZXMvcmVwb3NpdG9yeS9sZWdhbDBBBggrBgEFBQcCAjA1DDNodHRwczov\n" +
				"L3d3dy5nZW90cnVzdC5jb20vcmVzb3VyY2VzL3JlcG9zaXRvcnkvbGVnYWwwHQYD\n" +
				"VR0lBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMB8GA1UdIwQYMBaAFNJv95b0hT9y\n" +
				"PDB9I9qFeJujfFp8MFcGCCsGAQUFBwEBBEswSTAfBggrBgEFBQcwAYYTaHR0cDov\n" +
				"L2duLnN5bWNkLmNvbTAmBggrBgEFBQcwAoYaaHR0cDovL2duLnN5bWNiLmNvbS9n\n" +
				"bi5jcnQwggH3BgorBgEEAdZ5AgQCBIIB5wSCAeMB4QB2AN3rHSt6DU+mIIuBrYFo\n" +
				"cH4ujp0B1VyIjT0RxM227L7MAAABVk880/0AAAQDAEcwRQIgLuAk4J/wUzYCkVU4\n" +
				"niGnn6zdWeQ8mQnpOMh8eDUwW7UCIQC0eyrW2S5UctXXwgyydQCG0PVhmwJ+qLBC\n" +
				"dD7ViQQLqQB3AKS5CZC0GFgUh7sTosxncAo8NZgE+RvfuON3zQ7IDdwQAAABVk88\n" +
				"1BsAAAQDAEgwRgIhAJMwwBWqseycppTwSEpbbqMisCjQqtkQy4RNNxX8tnGlAiEA\n" +
				"7Kly/d1gXGBxeVzeJOmnnXkZ/0zhmgQ+xq7GsiiISHsAdgBo9pj4H2SCvjqM7rko\n" +
				"HUz8cVFdZ5PURNEKZ6y7T0/7xAAAAVZPPNQXAAAEAwBHMEUCIH5y6tKaL5lpXMmy\n" +
				"l8EUFY2kv6TfEWlLuXPbbZeiom7tAiEA6daDM5kO36/SxdCgk4DdzYG9vnm3WkxY\n" +
				"nP73aHyxioUAdgDuS723dc5guuFCaR+r4Z5mow9+X7By2IMAxHuJeqj9ywAAAVZP\n" +
				"PNX2AAAEAwBHMEUCIQD3D8ugocrreh2rkMFuloeVLoORijFGJ+jo7RAm32XIxQIg\n" +
				"PY1L8b0QPtRd+vHBfB0cGweMDdtRbW+LMITgBjl3jF8wDQYJKoZIhvcNAQELBQAD\n" +
				"ggEBAM3RMxivNcEXbJbtjuVl/E1rL9TRcEoqfzeK0u+zjeED8upg/sC1ua0iUuFo\n" +
				"nOkxID+esIB3XP4e4aVYfSso9jSAVUZQb97gt4CSfw3AnJ7zNWDKYD/bsn7BDqKo\n" +
				"FJFbEvqVjO/v7T4V8DlHzMhhk/ZjuvDVFA5HtVEuNGlzUKwsysGCNt9h1RSvCE2s\n" +
				"JI9XrBeXC4KXVSFc0SkJyAg3cQEmgCqvVcKANuA6viyUPu7nCpp74d7RggovIu8i\n" +
				"BgcGY0+OKonxfbiqCGsu9m1QIMHqUi1cVYm1cRkOrVmkzqNjsjUAJBEKFmhloO7V\n" +
				"Q1V1ng49Gl/LTB0YApIPUABkiWA=\n" +
				"-----END CERTIFICATE-----\n" +
				"-----BEGIN CERTIFICATE-----\n" +
				"MIIHCTCCBfGgAwIBAgIQKsU/z/cihXI4/76SViqoUDANBgkqhkiG9w0BAQsFADBE\n" +
				"MQswCQYDVQQGEwJVUzEWMBQGA1UEChMNR2VvVHJ1c3QgSW5jLjEdMBsGA1UEAxMU\n" +
				"R2VvVHJ1c3QgU1NMIENBIC0gRzMwHhcNMTcwMjEzMDAwMDAwWhcNMjAwMjEzMjM1\n" +
				"OTU5WjCBkzELMAkGA1UEBhMCQ04xEjAQBgNVBAgMCeWMl+S6rOW4gjESMBAGA1UE\n" +
				"BwwJ5YyX5Lqs5biCMS0wKwYDVQQKDCTljJfkuqznsonnrJTok53lpKnnp5HmioDm\n" +
				"nInpmZDlhazlj7gxFTATBgNVBAsMDGppc2h1a2FpZmFidTEWMBQGA1UEAwwNKi5m\n" +
				"YnN0YXRpYy5jbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAJDezRxA\n" +
				"2HmR9UUK0eRk3w5mvv/GRerCl0qEUtFJ2i2TK8i1st+iasnLcIGIHnR5JqON0cKX\n" +
				"eSlOu5HNgY1LexhdbFcXgfnjnzNTtjkAwMkHeOlBWfrHyBhMJama+Uj6+WXlsHu8\n" +
				"zMT9aDKsIG3AD/QG1bL1uh3ceKj/62XvgaJHx0fzh6BXu97ukiM6Dkbr8af3TrjO\n" +
				"kUwUULd9+IqivpyL3DFvIzJ9OAD7iOuuQm22A4qRnSrsVpVn/UcPP3iydNhxJ+sv\n" +
				"1VXXFQB3mko2aHt64xLOTNfe18BggYpJZ8t99BNaMI+5yC08inShFbuYxt+dlP1S\n" +
				"zPC57pRm8cUj3nsCAwEAAaOCA6UwggOhMCUGA1UdEQQeMByCDSouZmJzdGF0aWMu\n" +
				"Y26CC2Zic3RhdGljLmNuMAkGA1UdEwQCMAAwDgYDVR0PAQH/BAQDAgWgMCsGA1Ud\n" +
				"HwQkMCIwIKAeoByGGmh0dHA6Ly9nbi5zeW1jYi5jb20vZ24uY3JsMIGdBgNVHSAE\n" +
				"gZUwgZIwgY8GBmeBDAECAjCBhDA/BggrBgEFBQcCARYzaHR0cHM6Ly93d3cuZ2Vv\n" +
				"dHJ1c3QuY29tL3Jlc291cmNlcy9yZXBvc2l0b3J5L2xlZ2FsMEEGCCsGAQUFBwIC\n" +
				"MDUMM2h0dHBzOi8vd3d3Lmdlb3RydXN0LmNvbS9yZXNvdXJjZXMvcmVwb3NpdG9y\n" +
				"eS9sZWdhbDAdBgNVHSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIwHwYDVR0jBBgw\n" +
				"FoAU0m/3lvSFP3I8MH0j2oV4m6N8WnwwVwYIKwYBBQUHAQEESzBJMB8GCCsGAQUF\n" +
				"BzABhhNodHRwOi8vZ24uc3ltY2QuY29tMCYGCCsGAQUFBzAChhpodHRwOi8vZ24u\n" +
				"c3ltY2IuY29tL2duLmNydDCCAfUGCisGAQQB1nkCBAIEggHlBIIB4QHfAHUA3esd\n" +
				"K3oNT6Ygi4GtgWhwfi6OnQHVXIiNPRHEzbbsvswAAAFaNUmmMQAABAMARjBEAiB9\n" +
				"OnxSTshvlUpaQ7vWsTaLgY6tVAJJ0gehDt9RQepupAIgevvySo6hOkUiasIlzMXn\n" +
				"hNdHU/f1nq+0JHT6fSS86KAAdgCkuQmQtBhYFIe7E6LMZ3AKPDWYBPkb37jjd80O\n" +
				"yA3cEAAAAVo1SaZtAAAEAwBHMEUCIQCeW+KkYSp/QZhypMr1TY6p48H6QHvm68ZU\n" +
				"Zp3Zg2isxwIgffcLb75X2nyxBIGqBINF7W6Pc2DZYcPnK22r4yG9o+0AdgDuS723\n" +
				"dc5guuFCaR+r4Z5mow9+X7By2IMAxHuJeqj9ywAAAVo1Sag0AAAEAwBHMEUCIQDQ\n" +
				"II0LzkN0g56cw0RILRayk4WTYRXfNKG7bb4TgIcgvgIgT0SzTqyA1er8sB+J7Oqn\n" +
				"EqhwKpIlia21Ecls4uSBHTIAdgC8eOHfxfY8aEZJM02hD6FfCXlpIAnAgbTz9pF/\n" +
				"Ptm4pQAAAVo1SacyAAAEAwBHMEUCIBdtv5EEoN3TJw5B6LDpmZ6HpsRBGeTJrJFT\n" +
				"9+YUj8qXAiEAkj/FFGSZ1NfhbtNYjgffHk5WSlodZjEbZwQpPhVjVM4wDQYJKoZI\n" +
				"hvcNAQELBQADggEBAOLE/0cWnAubS4hYX9/awBae9C56lYa41nZKSyP86uOMp1ho\n" +
				"JdZ4PopXn0WUNUP6b1OJjGZd5Q9fsxn9quAQIoyA23eq3ONswR78cV4S6NETKscG\n" +
				"QM+kYa2hYTCPagMhw4ZV9TXvdBzVw79QHSe9JrCiOLsVN6yWunH5rTBpHi7Js93e\n" +
				"LjZZ0CgOXOjRj9ka/HMqisxjFiP9gZ6mzmC29Q53clM114v4qcEZAHW2bNANkSib\n" +
				"m+SYgBLJntuVmvd/IZNWiPlUApp3NtGSQ5pxW2T8AuGR+UOOdn6QJmHmgv/NUDR2\n" +
				"olmVYgpnz4vgPe686oMTV8z2lL6I5qXMPYd3qVk=\n" +
				"-----END CERTIFICATE-----\n";
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		// Each certificate parsed from the UTF-8 bytes of the PEM text becomes one element of this
		// collection.
		Collection<? extends Certificate> certificateCollection = certificateFactory.generateCertificates(new ByteArrayInputStream(certificates.getBytes("UTF-8")));
		// Password for the in-memory key store; both the load call and the KeyManagerFactory
		// receive it.
		char[] password = "password".toCharArray();
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// A null input stream initializes an empty store instead of reading one.
		keyStore.load(null, password);
		// Aliases are 0, 1, 2 and so on in parse order, so the two blocks above become entries "0"
		// and "1".
		int index = 0;
		for (Certificate certificate : certificateCollection) {
			keyStore.setCertificateEntry(Integer.toString(index++), certificate);
		}
		// KeyManagerFactory
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, password);
		// TrustManagerFactory
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Every certificate entry in this store becomes a trust anchor for the factory's managers.
		trustManagerFactory.init(keyStore);
		TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
		// Exactly one X509TrustManager is expected. Anything else throws IllegalStateException,
		// which configureTls does not catch.
		if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
			throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
		}

		return (X509TrustManager) trustManagers[0];
	}
}
