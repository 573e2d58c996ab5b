/*
 * Accessor contract for a model with a long id, a String photo and a linked ArticleStudio.
 */
package io.realm;

import com.lorrora.bruce.api.model.ArticleStudio;

public interface P0_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$photo();
    public void realmSet$photo(String value);
    public ArticleStudio realmGet$studio();
    public void realmSet$studio(ArticleStudio value);
}
