/*
 * Carries a list of SearchImage items with lastIndex, total and end fields.
 */
package io.evrilio.app.entity;

import java.util.List;

public class ImageResult extends Entity {
    public List<SearchImage> list;
    public int lastIndex;
    public int total;
    public boolean end;
}
