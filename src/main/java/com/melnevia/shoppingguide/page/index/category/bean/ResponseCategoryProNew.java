package com.melnevia.shoppingguide.page.index.category.bean;

import com.melnevia.shoppingguide.network.ApiResponse;

import java.util.List;

/**
 * The answer of route "list/cates": the level-1 categories.
 */
public class ResponseCategoryProNew extends ApiResponse<List<CategoryLevel1>> {
}
