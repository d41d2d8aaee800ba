package com.lorsario.creativephotoart.courveFilters;

/**
 * One curve filter: the name shown in the list and the R.raw id of its .acv curve file.
 */
public class FilterEffect {

    private String title;
    private int filterfileRaw;

    public FilterEffect(String title, int filterfileRaw) {
        this.title = title;
        this.filterfileRaw = filterfileRaw;
    }

    public String getTitle() {
        return title;
    }

    public int getFilterfileRaw() {
        return filterfileRaw;
    }
}
