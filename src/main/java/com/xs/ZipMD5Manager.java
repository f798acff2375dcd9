/*
 * Extracts a zip bundled in the app's assets into a directory and keeps MD5 digests of selected
 * extracted files in SharedPreferences, so later calls can reuse the extraction instead of redoing
 * it. unzipResourceFile picks the target directory, reads the stored digests, and either verifies
 * the listed files with checkMD5IsSame2 or extracts straight away. When verification fails the
 * directory is removed and extraction runs again; after each complete extraction saveResourceMD5
 * records fresh digests. The enum given to unzipResourceFile is kept in a field and selects which
 * relative paths are checked and recorded, so it must be set before those helpers run.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.OffLineSourceEnum;
import com.constraint.ZipMD5Entity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.LogUtils;

public class ZipMD5Manager {

    private final static String TAG = "ZipMD5Manager";
    /**
     * Preference key read by getResourceEntity to build the saved-digest entity.
     */
    public static final String SP_SSOUND_SDK = "ssound_sdk";
    private String mAssetsFileName;
    private Context mContext;
    /**
     * Set on every unzipResourceFile call; both digest helpers read it to get their path list, so
     * they depend on that call having run first.
     */
    private OffLineSourceEnum mOffLineEnum;
    private ZipMD5Entity mResourceEntity;
    private SharedPreferences mSharedPreferences;

    public interface DecErrorCallback{

        void decErrorCallback();
    }

    private DecErrorCallback mDecErrorCallback;

    /**
     * The preferences file is named after the class's toString form, "class com.xs.ZipMD5Manager",
     * so every instance shares the same stored digests.
     */
    public ZipMD5Manager(Context context){

        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * 获取资源包保存的信息
     */
    @NonNull
    private ZipMD5Entity getResourceEntity() {
        // An empty string is passed when nothing has been stored yet; the entity decides from that
        // value whether a previous save succeeded.
        String md5Value = mSharedPreferences.getString(SP_SSOUND_SDK, "");
        return new ZipMD5Entity(md5Value);
    }

    /**
     * @param offLineEnum 离线资源类型
     */
    public File unzipResourceFile(String assetsFileName, OffLineSourceEnum offLineEnum, DecErrorCallback decErrorCallback){

        return unzipResourceFile(assetsFileName, null, offLineEnum, decErrorCallback);
    }

    /**
     * Returns the target directory even when extraction failed; failure is reported only through
     * the callback.
     */
    public File unzipResourceFile(String assetsFileName, String baseFilePath, OffLineSourceEnum offLineEnum, DecErrorCallback decErrorCallback){

        mOffLineEnum = offLineEnum;

        mAssetsFileName = assetsFileName;

        File checkFile = null;
        if(TextUtils.isEmpty(baseFilePath)){
            // Strips the last extension to name the directory, e.g. "res.zip" becomes "res" and
            // "a.b.zip" becomes "a.b"; a name without a dot is kept whole.
            String fileName = assetsFileName.replaceAll("\\.[^.]*$", "");
            File res = externalFilesDir(mContext);
            checkFile = new File(res, fileName);
        }else{
            checkFile = new File(baseFilePath);
        }

        ZipMD5Entity entity = getResourceEntity();
        // With no recorded save, extraction runs without first clearing the directory, so files
        // already there are overwritten entry by entry but not removed.
        if(entity.isSaveSuccess){

            boolean checkResultIsSuccess = checkMD5IsSame2(checkFile, entity);
            if(!checkResultIsSuccess){
                // The old tree is deleted before re-extraction so stale files not in the zip do
                // not survive.
                removeDirectory(checkFile);
                unzipFile(checkFile, assetsFileName, entity, decErrorCallback);

                Log.w(TAG, "unzipResourceFile: success[2]");
            }else{

                Log.w(TAG, "unzipResourceFile: success");
            }

        }else{

            unzipFile(checkFile, assetsFileName, entity, decErrorCallback);

            Log.w(TAG, "unzipResourceFile: first success");
        }

        return checkFile;
    }

    private void unzipFile(File checkFile, String assetsFileName, ZipMD5Entity entity, DecErrorCallback decErrorCallback) {

        try {
            unzip(mContext, assetsFileName, checkFile);

        } catch (Exception e) {

            if(decErrorCallback != null){
                decErrorCallback.decErrorCallback();
            }
            return;
        }

        // This runs only when unzip completed, so the stored digests describe fully extracted
        // files.
        saveResourceMD5(checkFile, entity);
    }

    /**
     * Files listed for the enum but missing after extraction are skipped and get no stored digest.
     */
    private void saveResourceMD5(File unzipFile, ZipMD5Entity entity) {

        List<String> resourcePathList = ZipMD5Entity.addResourcePathList(mOffLineEnum);
        for(int i = 0; i < resourcePathList.size(); i++){

            String resourcePath = resourcePathList.get(i);
            // The relative path is appended to the absolute directory with no separator, so each
            // listed path must begin with one, e.g. "/data/res" plus "/a.bin".
            String path = unzipFile.getAbsolutePath() + resourcePath;
            File file = new File(path);
            if(file.exists()){

                try {
                    entity.saveMD5(mSharedPreferences, resourcePath, getMd5ByFileToUpperCase(file));
                } catch (FileNotFoundException e) {
                    LogUtils.logException(e);
                }
            }
        }
    }

    /**
     * Returns false on the first listed file that is missing or whose current upper-case digest
     * differs from the stored one; true only when every listed file passes.
     */
    private boolean checkMD5IsSame2(File resourceDir, ZipMD5Entity saveEntity){

        List<String> resourcePathList = ZipMD5Entity.addResourcePathList(mOffLineEnum);
        for(int i = 0; i < resourcePathList.size(); i++){

            String resourcePath = resourcePathList.get(i);
            String path = resourceDir.getAbsolutePath() + resourcePath;
            File file = new File(path);
            if(!file.exists()){
                Log.d(TAG, "checkResourceIsExist : false");
                return false;
            }else{

                try {
                    String savedMD5 = saveEntity.loadMD5(resourcePath);
                    String currentMD5 = getMd5ByFileToUpperCase(file);

                    // Stored values come from getMd5ByFileToUpperCase too, so both sides share the
                    // same case and zero padding.
                    if(!savedMD5.equals(currentMD5)){
                        return false;
                    }
                } catch (FileNotFoundException e) {
                    LogUtils.logException(e);
                }
            }
        }

        Log.d(TAG, "checkResourceIsExist : true");
        return true;
    }

    //将assets中的压缩文件解压到指定的路径
    private static void unzip(Context context, String zipFileString, File outPathFile) throws IOException{

        // Opens the named asset; a missing asset throws here, before any output is written, and
        // unzipFile turns that into the error callback.
        InputStream inputStream = context.getAssets().open(zipFileString);

        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream, BUFFER_SIZE));
        ZipEntry zipEntry;                      //zip压缩文件中的每一个条目
        String szName;

        try {
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Entry names are resolved under outPathFile, so an entry "x/y.bin" lands in
                // outPathFile/x/y.bin.
                if (zipEntry.isDirectory()) {
                    File folder = new File(outPathFile, szName);
                    folder.mkdirs();
                } else {
                    File file = new File(outPathFile, szName);
                    File parent = file.getParentFile();
                    //判断文件的父目录是否存在，不存在则创建
                    if (parent != null && (!parent.exists())) {
                        parent.mkdirs();
                    }

                    //将压缩文件内容写入到这个文件中
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len = 0;
                    OutputStream  fos = new FileOutputStream(file);
                    try {
                        // read returns the decompressed bytes of the current entry only and
                        // returns -1 at its end, so each file gets just its own data.
                        while((len = zipInputStream.read(buffer, 0, BUFFER_SIZE)) > 0){
                            fos.write(buffer, 0, len);
                        }

                        fos.flush();
                    } finally {
                        fos.close();
                    }
                }
            }
        } finally {
            // The zip stream is closed before the asset stream it wraps.
            zipInputStream.close();
            inputStream.close();
        }
    }


    /**
     * Upper-cases the hex digest so saved and checked values compare with plain equals.
     */
    private static String getMd5ByFileToUpperCase(File file) throws FileNotFoundException {
        return getFileMD5(file).toUpperCase();
    }

    private static String getMd5ByFile(File file) throws FileNotFoundException {

        String value = null;
        FileInputStream in = new FileInputStream(file);
        try {
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);

        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {

            if(null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            }
        }
        return value;
    }


    /**
     * 获取指定文件的MD5值
     *
     * @param file 指定文件
     * @return MD5值
     */
    private static String getFileMD5(File file){
        // 缓冲区大小（这个可以抽出一个参数）
        int bufferSize = 2048;
        RandomAccessFile raf = null;
        try {

            // 拿到一个MD5转换器(同样，这里可以换成SHA1)
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");

            // A null or missing file yields an empty string rather than an exception.
            if (file == null) {
                return "";
            }
            if (file.exists()) {

            } else {
                return "";
            }

            // 使用RandomAccessFile(随机存取文件)
            raf = new RandomAccessFile(file, "r");

            // 读取文件的字节数组
            byte[] buffer = new byte[bufferSize];

            // 读取到的内容长度
            int len = 0;
            // Reads in 2048-byte blocks, so large files are never held in memory whole.
            while ((len = raf.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, len);
            }

            // 转换并返回包含16进制字符的字符串
            BigInteger bigInt = new BigInteger(1, messagedigest.digest());
            // BigInteger drops leading zeros, so a digest starting with byte 0x0A gives 31 hex
            // digits here.
            String md5 = bigInt.toString(16);

            // 不足32位时前面补0
            while(md5.length() < 32) {
                // Pads back to 32 digits, e.g. "a1…" of 31 characters becomes "0a1…".
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtils.logException(e);
        } finally {

            if(null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            }
        }
        // Reached only after a caught exception; callers then see an empty digest.
        return "";
    }

    /**
     * Falls back to internal app storage when external storage is unavailable or its directory
     * does not exist.
     */
    private static File externalFilesDir(Context context) {
        File file = context.getExternalFilesDir(null);
        if (null == file || !file.exists()) {
            file = context.getFilesDir();
        }
        return file;
    }

    /**
     * Does nothing when the argument is a plain file or does not exist; only directories are
     * removed.
     */
    private static void removeDirectory(File file){

        if(file.isDirectory()){

            File[] fileArr = file.listFiles();
            for(int i = 0; i < fileArr.length; i++){

                if(fileArr[i].isDirectory()){

                    // Recurses first so a subdirectory is emptied before it is renamed and
                    // deleted.
                    removeDirectory(fileArr[i]);
                }
                // Each entry is renamed to its path plus the current millisecond count and deleted
                // under that new name, which frees the original name at once.
                File f = new File(fileArr[i].getAbsolutePath() + System.currentTimeMillis());
                fileArr[i].renameTo(f);
                f.delete();
            }

            File f = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(f);
            f.delete();

        }
    }


    private static final int BUFFER_SIZE = 8192;


    /**
     * Stores a callback in the field that decErrorCallback below reads.
     */
    private void setDecErrorCallback(DecErrorCallback decErrorCallback){
        mDecErrorCallback = decErrorCallback;
    }


    /**
     * Calls the stored callback only when one has been set.
     */
    private void decErrorCallback(){
        if(mDecErrorCallback != null){

            mDecErrorCallback.decErrorCallback();
        }
    }
}
