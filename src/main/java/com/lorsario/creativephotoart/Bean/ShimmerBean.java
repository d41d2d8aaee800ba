package com.lorsario.creativephotoart.Bean;

/**
 * One theme row: id, category name, pack (zip) name and lock flag ("1" locked, "0" free).
 */
public class ShimmerBean {

    private String id;
    private String categoryName;
    private String dirName;
    private String lockFlag;

    public ShimmerBean(String id, String categoryName, String dirName, String lockFlag) {
        this.id = id;
        this.categoryName = categoryName;
        this.dirName = dirName;
        this.lockFlag = lockFlag;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDirName() {
        return dirName;
    }
}
