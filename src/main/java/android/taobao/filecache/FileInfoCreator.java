package android.taobao.filecache;

/**
 * Reads and updates the FileInfo records of a file cache.
 */
public interface FileInfoCreator {
    int getFileInfoMinLength();

    FileInfo onParseFileInfo(byte[] byteArray, int start, int dataLen);

    FileInfo onUpdateFileInfo(String fileName, FileInfo fileInfo, int update, long time);
}
