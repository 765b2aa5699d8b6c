/*
 * Holds the id, type and set that identify one piece of content, with plain getters and setters.
 * Equality depends on the id alone.
 */
package com.ixriza.news.news.content.detail.temp.cache;

import com.ixriza.news.base.util.annotation.KeepMembers;

@KeepMembers
public final class ContentParams {

  private long contentId;

  private String contentType;

  private String contentSet;

  public long getContentId() {
    return contentId;
  }

  public void setContentId(long contentId) {
    this.contentId = contentId;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public String getContentSet() {
    return contentSet;
  }

  public void setContentSet(String contentSet) {
    this.contentSet = contentSet;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || !(obj instanceof ContentParams)) return false;
    ContentParams params = (ContentParams) obj;
    // Two params are equal whenever their content ids match, even if their type or set differ.
    return contentId == params.getContentId();
  }
}
