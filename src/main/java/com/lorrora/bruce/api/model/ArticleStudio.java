/*
 * Stores a studio's id and photo as a Realm object, mapped from JSON through the key names in
 * ArticleStudioFields. Only photo has a public getter, and it reads through realmGet$photo; id is
 * reached only through the realmGet$/realmSet$ pair.
 */
package com.lorrora.bruce.api.model;

import io.realm.T0_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import com.google.gson.annotations.SerializedName;

public class ArticleStudio extends RealmObject implements T0_2 {

	@SerializedName(ArticleStudioFields.ID)
	private long id;

	@SerializedName(ArticleStudioFields.PHOTO)
	private String photo;

	/**
	 * Injects the object context only when this instance is a RealmObjectProxy; a plain new
	 * ArticleStudio skips that step.
	 */
	public ArticleStudio() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}
	
	public String getPhoto() {
		return realmGet$photo();
	}
	
	@Override
	public long realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$photo() {
		return photo;
	}

	@Override
	public void realmSet$id(long id) {
		this.id = id;
	}

	@Override
	public void realmSet$photo(String photo) {
		this.photo = photo;
	}
}
