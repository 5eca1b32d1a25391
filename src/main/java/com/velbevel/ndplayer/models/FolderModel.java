package com.velbevel.ndplayer.models;

/** A local media folder. */
public class FolderModel {
    public String type;
    public String folderPath;
    public String folderName;
}
