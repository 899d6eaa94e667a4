/*
 * Packs a file or directory tree into a zip archive, and extracts an archive into a target
 * directory. zip opens one ZipOutputStream at dest. It hands either the single source file or each
 * top-level child of the source directory to the recursive zipFileOrDirectory, which builds entry
 * names by appending directory names and "/". unzip walks the archive's entries, creates parent
 * directories and copies each file. Each output path goes through entryFile, which compares
 * canonical paths and rejects any entry that would land outside the target directory. IOExceptions
 * are printed and rethrown; unzip rethrows them as new IOExceptions with a prefixed message.
 */
package com.velrara.sdk.userlog.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 *
 */
public class ZipUtil {

    /**
     * 压缩文件src到dest中
     *
     * @param src
     * @param dest
     * @throws IOException
     */
    public static void zip(String src, String dest) throws IOException {
        // Declared outside the try so finally can close it; closing a ZipOutputStream also writes
        // the archive's central directory, without which the zip is unreadable.
        ZipOutputStream out = null;
        try {
            File outFile = new File(dest);
            File fileOrDirectory = new File(src);
            out = new ZipOutputStream(new FileOutputStream(outFile));
            // Example: src "/a/b.txt" yields one entry "b.txt", while src "/a" containing
            // "x/y.txt" yields "x/y.txt". The source directory's own name is never part of an
            // entry path.
            if (fileOrDirectory.isFile()) {
                zipFileOrDirectory(out, fileOrDirectory, "");
            } else {
                File[] entries = fileOrDirectory.listFiles();
                // listFiles returns null when src is not a listable directory, for example when it
                // does not exist, and that case is reported as FileNotFoundException naming src.
                if (entries == null) {
                    throw new FileNotFoundException(src);
                }
                for (int i = 0; i < entries.length; i++) {
                    zipFileOrDirectory(out, entries[i], "");
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An exception thrown here replaces any exception already propagating from the
                    // try block.
                    throw e;
                }
            }
        }
    }

    /**
     * 压缩文件或目录
     *
     * @param out              当前zip输出流
     * @param fileOrDirectory  当前将要压缩的文件或目录
     * @param curPath          当前zip entry的路径
     * @throws IOException
     */
    private static void zipFileOrDirectory(ZipOutputStream out,
                                           File fileOrDirectory, String curPath) throws IOException {
        FileInputStream in = null;
        try {
            // Directories get no entry of their own, so an empty directory leaves nothing in the
            // archive.
            if (fileOrDirectory.isDirectory()) {
                // 压缩目录中的文件或子目录
                File[] entries = fileOrDirectory.listFiles();
                // Each level adds the directory's name plus "/": a top-level child "d" holding
                // "e/f.txt" is stored as "d/e/f.txt".
                for (int i = 0; i < entries.length; i++) {
                    // 递归压缩，更新curPaths
                    zipFileOrDirectory(out, entries[i], curPath
                            + fileOrDirectory.getName() + "/");
                }
            } else {
                // file，文件遍历到底了，开始压缩吧
                byte[] buffer = new byte[4096];
                int bytes_read;
                in = new FileInputStream(fileOrDirectory);
                // putNextEntry must come before writing the bytes, and closeEntry after, so each
                // file's data lands under its own entry.
                ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName());
                out.putNextEntry(entry);
                // Copies in 4096-byte chunks until read signals end of file with -1.
                while ((bytes_read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytes_read);
                }
                out.closeEntry();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (null != in) {
                try {
                    // Unlike the output stream in zip, a failed input close is printed and
                    // swallowed, not rethrown.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 解压zip到指定的路径
     * @throws IOException
     */
    public static void unzip(String zipFileString, String outPathString)
            throws IOException {
        ZipFile zipFile = null;
        try {
            // Opening the ZipFile reads the archive's directory; a missing or corrupt file throws
            // here, and the outer catch rewraps it.
            zipFile = new ZipFile(zipFileString);
            Enumeration<?> entries = zipFile.entries();
            // Creates the output root and any missing parents before any entry is written, so
            // top-level file entries have a directory to go into.
            new File(outPathString).mkdirs();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // folder name without the trailing separator
                    entryName = zipEntry.getName();
                    // Directory entry names end with "/", and this drops that last character, e.g.
                    // "logs/sub/" becomes "logs/sub".
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File folder = entryFile(outPathString, entryName);
                    folder.mkdirs();
                } else {
                    // Parent directories are created for both backslash and forward-slash
                    // separators. For "a/b/c.txt" the slash branch creates "a/b".
                    int end = entryName.lastIndexOf("\\");
                    if (end != -1) {
                        String dir = entryName.substring(0, end);
                        File file = entryFile(outPathString, dir);
                        file.mkdirs();
                    }
                    // 文件可能没有文件夹，还是得补上
                    end = entryName.lastIndexOf("/");
                    if (end != -1) {
                        String dir = entryName.substring(0, end);
                        File file = entryFile(outPathString, dir);
                        file.mkdirs();
                    }

                    // The full entry name is validated again by entryFile, so a file entry cannot
                    // escape the target directory even when its parent checks passed.
                    File file = entryFile(outPathString, zipEntry.getName());
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = zipFile.getInputStream(zipEntry);
                        // An existing file at the same path is truncated and overwritten.
                        out = new FileOutputStream(file);
                        int count;
                        byte[] buffer = new byte[1024];
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Only the original exception's toString is kept, in the message; it is
                        // not attached as the cause.
                        throw new IOException("解压失败：" + e.toString());
                    } finally {
                        // The two streams are closed in separate try blocks, so a failed close of
                        // one still lets the other close; both failures are ignored.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                // ignored
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                // ignored
                            }
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A copy failure arrives here already wrapped, so its message carries the prefix
            // twice.
            throw new IOException("解压失败：" + e.toString());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * 生成解压目标文件，并确认其位于解压目录之内
     */
    private static File entryFile(String outPathString, String name) throws IOException {
        // Canonicalising resolves ".." and symbolic links, so the later comparison works on real
        // locations, not on raw text.
        String basePath = new File(outPathString + File.separator).getCanonicalPath();
        // The trailing separator keeps a sibling such as "/tmp/out2" from matching the base
        // "/tmp/out" by string prefix alone.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File file = new File(outPathString + File.separator + name);
        String path = file.getCanonicalPath();
        // Example: with base "/tmp/out", name "../x" resolves to "/tmp/x", matches neither check
        // and throws. A name resolving to the base itself is allowed.
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("zip entry outside target directory: " + name);
        }
        return file;
    }
}
