package com.bridebex.atimeme.ws.model;

/**
 * A file to upload in a multipart request: where it is on the device and the id the caller gives
 * it.
 */
public class CommonViewFileObject {

    private String file_id;

    private String file_path;

    public CommonViewFileObject(String file_id, String file_path) {
        this.file_id = file_id;
        this.file_path = file_path;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_path() {
        return file_path;
    }
}
