package android.taobao.filecache;

/**
 * The header a file cache keeps for each stored file: its name, where its record sits in the index,
 * and until when it stays valid.
 */
public interface FileInfo {
    byte[] composeFileInfoStr();

    long getFileInfoPos();

    void setFileInfoPos(long pos);

    long getFileInfoTime(long curtime);

    String getFileName();

    void setFileName(String filename);

    void invalidate();
}
