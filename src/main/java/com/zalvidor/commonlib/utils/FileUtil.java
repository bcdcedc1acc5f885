/*
 * Static file helpers; createDir makes a missing directory together with any missing parents.
 */
package com.zalvidor.commonlib.utils;

import java.io.File;

public class FileUtil {

    // 目录不存在时创建，包括上级目录
    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
