/*
 * Mutable holder for a single SearchImage reference, set by the constructor and replaceable
 * through the setter; the reference is stored as given, null included.
 */
package io.evrilio.app.util.event;

import io.evrilio.app.entity.SearchImage;

public class SelectImageEvent {
    private SearchImage searchImage;

    public SelectImageEvent(SearchImage searchImage) {
        this.searchImage = searchImage;
    }

    public SearchImage getSearchImage() {
        return searchImage;
    }

    public void setSearchImage(SearchImage searchImage) {
        this.searchImage = searchImage;
    }
}
