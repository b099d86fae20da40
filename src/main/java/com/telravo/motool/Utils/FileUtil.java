package com.telravo.motool.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes text files; an existing file of the same name is replaced.
 */
public class FileUtil {
    /**
     * The file path of a document the file picker returned, read from the URI path's shape, not
     * from the Android version: a file manager's "/root/<path>" loses "/root", a storage document
     * "/document/primary:<path>" lies under the emulated storage root, and a Downloads document
     * "/document/raw:<path>" names its file. Any other path is used as returned.
     */
    public static String pickedFilePath(String uriPath) {
        if (uriPath.startsWith("/root/")) { //android 7~9版本
            return uriPath.substring(5);
        }
        //android 10及以上，转换为外部存储路径
        if (uriPath.startsWith("/document/primary:")) {
            return "/storage/emulated/0/" + uriPath.substring(18);
        }
        if (uriPath.startsWith("/document/raw:")) {
            return uriPath.substring(14);
        }
        return uriPath;
    }

    public void writeTxtToFile(String content, String pathName) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(pathName), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
