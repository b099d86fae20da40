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
    public void writeTxtToFile(String content, String pathName) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(pathName), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
