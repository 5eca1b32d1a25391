package com.velbevel.ndplayer.models;

import java.io.File;

/** A recording file in the recordings folder. */
public class FileModel {
    public String fileName;
    public File file;
    public String path;
    public String type;
    public String id;

    public void setId(String id) {
        this.id = id;
    }
}
