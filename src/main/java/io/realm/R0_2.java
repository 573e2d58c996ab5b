/*
 * Declares a getter and a setter for each of fifteen properties: primitive long and boolean
 * values, nullable Long, String and Date values, and two references to other model types.
 */
package io.realm;

import com.lorrora.bruce.api.model.ArticleClass;
import com.lorrora.bruce.api.model.ArticleStudio;

import java.util.Date;

public interface R0_2 {
   public long realmGet$id();
   public void realmSet$id(long value);
   public String realmGet$title();
   public void realmSet$title(String value);
   public Date realmGet$publishedAt();
   public void realmSet$publishedAt(Date value);
   public Date realmGet$endDate();
   public void realmSet$endDate(Date value);
   public String realmGet$category();
   public void realmSet$category(String value);
   public String realmGet$photo();
   public void realmSet$photo(String value);
   public String realmGet$website();
   public void realmSet$website(String value);
   public String realmGet$content();
   public void realmSet$content(String value);
   public String realmGet$studioId();
   public void realmSet$studioId(String value);
   /**
    * classId is a Long and can hold null, while id is a primitive long and always has a value.
    */
   public Long realmGet$classId();
   public void realmSet$classId(Long value);
   public boolean realmGet$isRead();
   public void realmSet$isRead(boolean value);
   public boolean realmGet$deleted();
   public void realmSet$deleted(boolean value);
   public Date realmGet$createdAt();
   public void realmSet$createdAt(Date value);
   /**
    * studio and cls take and return ArticleStudio and ArticleClass objects rather than plain
    * values.
    */
   public ArticleStudio realmGet$studio();
   public void realmSet$studio(ArticleStudio value);
   public ArticleClass realmGet$cls();
   public void realmSet$cls(ArticleClass value);
}
