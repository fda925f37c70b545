package m2m.backend.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * <code>FileUtils</code> is a set of static functions to copy files.
 */
public class FileUtils {

	/**
	 * Copies a file.
	 * 
	 * @param src the file to copy
	 * @param dst the copy
	 * @return false if the copy failed
	 */
	public static boolean copyFile(String src, String dst) {
		return copyFile(src, dst, null);
	}

	/**
	 * Copies a file or a whole folder, skipping the entries named exclude.
	 * 
	 * @param src the file or folder to copy
	 * @param dst the copy
	 * @param exclude the name of the entries not to copy
	 * @return false if a copy failed
	 */
	public static boolean copyFile(String src, String dst, String exclude) {
		File source = new File(src);
		try {
			if (source.isDirectory()) {
				new File(dst).mkdirs();
				// Copying goes on after a failure, and false is returned at the end. exclude is
				// matched by name at every level.
				boolean copied = true;
				for (String child : source.list())
					if (!child.equals(exclude))
						copied &= copyFile(src + "/" + child, dst + "/" + child, exclude);
				return copied;
			} else {
				// An existing file at dst is overwritten.
				Files.copy(source.toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			System.err.println("Can not copy " + src + ": " + e.getMessage());
			return false;
		}
		return true;
	}
}
