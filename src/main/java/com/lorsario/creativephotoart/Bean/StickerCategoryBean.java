package com.lorsario.creativephotoart.Bean;

/**
 * One sticker or ABC row: id, category name, file name and lock flag.
 */
public class StickerCategoryBean {

    private String id;
    private String categoryName;
    private String dirName;
    private String lockFlag;

    public StickerCategoryBean(String id, String categoryName, String dirName, String lockFlag) {
        this.id = id;
        this.categoryName = categoryName;
        this.dirName = dirName;
        this.lockFlag = lockFlag;
    }
}
