/*
 * Holds one category's identifier and display name as strings, with plain accessors that do no
 * checks.
 */
package com.info.citizeneyeapp.Dto;

public class CategoryDto {

    private String CategoryId;
    private String CategoryName;

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
