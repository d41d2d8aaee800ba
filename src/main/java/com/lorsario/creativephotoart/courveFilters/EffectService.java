/*
 * Builds the app's curve filters as FilterEffect entries, each a display name and an .acv resource
 * id, in twelve group methods that each return a new list. getLocalFilters joins groups 1 to 12 in
 * order, 34 entries in all, since groups 7 and 11 have two filters and the other ten have three.
 * The single instance is made on the first getInst call and reused afterwards. It holds no state,
 * so the lists are all it provides.
 */
package com.lorsario.creativephotoart.courveFilters;

import com.lorsario.creativephotoart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The twelve curve-filter groups, one per filter tile (img_acv1..12). Each filter is an .acv file in
 * res/raw. getLocalFilters() gives every filter of every group.
 */
public class EffectService {

    /**
     * This is null until the first getInst call.
     */
    private static EffectService inst;

    public static EffectService getInst() {
        if (inst == null) {
            inst = new EffectService();
        }
        return inst;
    }

    /**
     * Positions follow group order: indexes 0 to 17 are groups 1 to 6, three each, and group 7
     * takes 18 and 19. Group 8 starts at 20 with Teal Orange, group 11 takes 29 and 30, and group
     * 12 fills 31 to 33.
     */
    public List<FilterEffect> getLocalFilters() {
        // A fresh list is built on every call, so a caller may change it without affecting later
        // calls.
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.addAll(getLocalFilters1());
        filters.addAll(getLocalFilters2());
        filters.addAll(getLocalFilters3());
        filters.addAll(getLocalFilters4());
        filters.addAll(getLocalFilters5());
        filters.addAll(getLocalFilters6());
        filters.addAll(getLocalFilters7());
        filters.addAll(getLocalFilters8());
        filters.addAll(getLocalFilters9());
        filters.addAll(getLocalFilters10());
        filters.addAll(getLocalFilters11());
        filters.addAll(getLocalFilters12());
        return filters;
    }

    /**
     * Every group method builds a new list on each call, in the order its filters are added, so
     * index 0 of a group is its first filter, for example Warm here.
     */
    public List<FilterEffect> getLocalFilters1() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Warm", R.raw.group1_a));
        filters.add(new FilterEffect("Warmer", R.raw.group1_b));
        filters.add(new FilterEffect("Golden", R.raw.group1_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters2() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Cool", R.raw.group2_a));
        filters.add(new FilterEffect("Cooler", R.raw.group2_b));
        filters.add(new FilterEffect("Ice", R.raw.group2_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters3() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Fade", R.raw.group3_a));
        filters.add(new FilterEffect("Matte", R.raw.group3_b));
        filters.add(new FilterEffect("Dust", R.raw.group3_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters4() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Contrast", R.raw.group4_a));
        filters.add(new FilterEffect("High Contrast", R.raw.group4_b));
        filters.add(new FilterEffect("Punch", R.raw.group4_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters5() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Vintage", R.raw.group5_a));
        filters.add(new FilterEffect("Sepia", R.raw.group5_b));
        filters.add(new FilterEffect("Retro", R.raw.group5_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters6() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Bright", R.raw.group6_a));
        filters.add(new FilterEffect("Dark", R.raw.group6_b));
        filters.add(new FilterEffect("Shadows", R.raw.group6_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters7() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Cross", R.raw.group7_a));
        filters.add(new FilterEffect("Cross II", R.raw.group7_b));
        // This group has only two filters, so it and group 11 each move every later index in the
        // combined list one place earlier than a three-filter group would.
        return filters;
    }

    public List<FilterEffect> getLocalFilters8() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Teal Orange", R.raw.group8_a));
        filters.add(new FilterEffect("Teal", R.raw.group8_b));
        filters.add(new FilterEffect("Glow", R.raw.group8_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters9() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Rose", R.raw.group9_a));
        filters.add(new FilterEffect("Magenta", R.raw.group9_b));
        filters.add(new FilterEffect("Blush", R.raw.group9_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters10() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Forest", R.raw.group10_a));
        filters.add(new FilterEffect("Lime", R.raw.group10_b));
        filters.add(new FilterEffect("Moss", R.raw.group10_c));
        return filters;
    }

    public List<FilterEffect> getLocalFilters11() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Night", R.raw.group11_a));
        filters.add(new FilterEffect("Moonlight", R.raw.group11_b));
        // This is the second two-filter group, and after it group 12 begins at combined index 31.
        return filters;
    }

    public List<FilterEffect> getLocalFilters12() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Sunset", R.raw.group12_a));
        filters.add(new FilterEffect("Purple Haze", R.raw.group12_b));
        filters.add(new FilterEffect("Dusk", R.raw.group12_c));
        // Dusk is the last entry of the combined list, at index 33.
        return filters;
    }
}
