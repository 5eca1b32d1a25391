package models;

import android.graphics.drawable.Drawable;

/**
 * An entry of the settings, about, profile and clear lists. On the clear screen id 1-3 are the
 * recent lists and 4-6 the favourite lists, and type is their stream type.
 */
public class IconItem {
    public int id;
    public String type;
    public String title;
    public String label;
    public String description;
    public Drawable icon;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
