/*
 * An immutable pair set once in the constructor; there are only getters, so changing the name or
 * icon needs a new object.
 */
package drarano.project.bible.datamodel;

import android.graphics.drawable.Drawable;

/**
 * One drawer entry: its name and icon.
 */
public class MyCatalogNavigate {
    private String name;
    private Drawable icon;

    public MyCatalogNavigate(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
