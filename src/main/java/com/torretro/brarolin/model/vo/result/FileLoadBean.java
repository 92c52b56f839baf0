package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** The answer to a file upload: its status and the uploaded file's path on the server. */
public class FileLoadBean extends DZBaseResponse {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
