/*
 * Helpers that create a file and its parent directories, ensure directories exist, close several
 * streams, write a byte array to a file and read a whole file into memory. Failures are printed
 * rather than thrown, so callers see false, null or nothing.
 */
package cn.melberix.android.account.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * 创建文件
	 * @param file
	 * @return true 创建成功,false 创建失败
	 */
	public static boolean createNewFile(File file) {
		if(file == null) {
			return false;
		}
		
		// A bare name such as "a.txt" has a null parent; checkDirs then gets a one-element array
		// holding null, which checkDir skips.
		File parentFile = file.getParentFile();
		checkDirs(parentFile);
		
		boolean ret = false;
		try {
			// createNewFile returns false when the file already exists, not only when creation
			// fails.
			ret = file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 检测文件夹：如果不存在 则创建
	 * @param files
	 */
	public static void checkDirs(File... files) {
		if(files == null) {
			return;
		}
		for (File file : files) {
			checkDir(file);
		}
	}

	/**
	 * 检测文件夹：如果不存在 则创建
	 * @param file
	 */
	public static boolean checkDir(File file) {
		if (file == null) {
			return false;
		}
		// An existing path counts as success even if it is a regular file rather than a directory.
		boolean exists = file.exists();
		if (!exists) {
			exists = file.mkdirs();
		}
		return exists;
	}

	/**
	 * 关闭
	 * @param closes
	 */
	public static void close(Closeable... closes) {
		if (closes == null || closes.length == 0) {
			return;
		}
		// Each stream is closed on its own, so an IOException from one does not stop the rest
		// being closed.
		for (Closeable c : closes) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
     * 将二进制数据转换成文件
     * 
     * @param data
     *            二进制数据
     * @param file
     *            文件
     */
    public static void byte2File(byte[] data, File file) {
        FileOutputStream fos = null;
        OutputStream outStream = null;
        try {
            // FileOutputStream replaces any existing content; the method returns nothing, so a
            // caller cannot tell whether the write succeeded.
            fos = new FileOutputStream(file);
            outStream = new BufferedOutputStream(fos);
            outStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
            // outStream.close already closed fos, and closing it again has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 
     * 将File 转换成二进制数据
     * 
     * @param srcImageFilePath
     *            文件路径
     * @return 文件数据
     */
    public static byte[] file2byte(String srcImageFilePath) {
        byte[] buf = null;
        ByteArrayOutputStream bos = null;
        FileInputStream fis = null;

        try {
			File sourceImageFile = new File(srcImageFilePath);
			fis = new FileInputStream(sourceImageFile);
            bos = new ByteArrayOutputStream();
            
            int size = 1024;
            byte[] readBuf = new byte[size];
            int len = 0;
            // Data is copied in 1024-byte chunks: a 2500-byte file reads 1024, 1024, then 452,
            // then -1 ends the loop.
            while ((len = fis.read(readBuf)) != -1) {
                bos.write(readBuf, 0, len);
            }
            // buf stays null on a missing file or read error, so callers must check for null.
            buf = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so only fis is really released here.
            close(fis, bos);
        }
        
        return buf;
    }
}
