/*
 * Describes one highlighted region of a guide: its four bounds, a gudieType, optional source and
 * target block names, whether it must be clickable, and shape settings (region type, corner
 * radius, padding). The constructor is private, so instances come only from
 * GuideHighlightTypeBuilder. The builder supplies type, blocks and shape settings. The four bounds
 * are not part of the builder and stay 0 until setLeft, setTop, setRight and setBottom are called
 * on the built object. The class extends BaseJsonBean.
 */
package com.melberix.creativecenter.bean;

import com.melberix.creativestore.bean.BaseJsonBean;

public class GuideHighlightInfo extends BaseJsonBean {
  private int left;
  private int right;
  private int bottom;
  private int top;
  private String gudieType;            // 引导类型
  private String sourceBlock;          // 起始块
  private String targetBlock;          // 目标块
  private boolean needClick;           // 是否需要可点击
  private int regionType;              // 高亮区域类型
  private float roundRadius;           // 圆角矩形的半径
  private float padding;               // 边距


  public void setLeft(int left) {
    this.left = left;
  }

  public void setTop(int top) {
    this.top = top;
  }

  public void setRight(int right) {
    this.right = right;
  }

  public void setBottom(int bottom) {
    this.bottom = bottom;
  }

  public int getRegionType() {
    return regionType;
  }

  public float getRoundRadius() {
    return roundRadius;
  }

  public float getPadding() {
    return padding;
  }

  public int getLeft() {
    return left;
  }

  public int getTop() {
    return top;
  }

  public int getRight() {
    return right;
  }

  public int getBottom() {
    return bottom;
  }

  public boolean isNeedClick() {
    return needClick;
  }

  public String getSourceBlock() {
    return sourceBlock;
  }

  public String getTargetBlock() {
    return targetBlock;
  }

  public String getGudieType() {
    return gudieType;
  }

  /**
   * Copies each builder field except the bounds, so later changes to the builder do not affect
   * this object.
   */
  private GuideHighlightInfo(GuideHighlightTypeBuilder builder) {
    this.gudieType = builder.gudieType;
    this.padding = builder.padding;
    this.needClick = builder.needClick;
    this.roundRadius = builder.roundRadius;
    this.regionType = builder.regionType;
    this.sourceBlock = builder.sourceBlock;
    this.targetBlock = builder.targetBlock;
  }

  /**
   * Fields are public and each setter returns the builder for chaining. Defaults are region type
   * 0, radius 0, padding 0 and not clickable; type and block names stay null until a create method
   * runs.
   */
  public static class GuideHighlightTypeBuilder {
    public String gudieType;
    public String sourceBlock;
    public String targetBlock;
    public int regionType = 0;
    public float roundRadius = 0;
    public float padding = 0;
    public boolean needClick = false;

    /**
     * Sets only the type; block names already stored in this builder are kept.
     */
    public GuideHighlightTypeBuilder createNative(String gudieType) {
      this.gudieType = gudieType;
      return this;
    }

    public GuideHighlightTypeBuilder createBlock(String gudieType, String sourceBlock,
        String targetBlock) {
      this.gudieType = gudieType;
      this.targetBlock = targetBlock;
      this.sourceBlock = sourceBlock;
      return this;
    }

    public GuideHighlightTypeBuilder setRegionType(int regionType) {
      this.regionType = regionType;
      return this;
    }

    public GuideHighlightTypeBuilder setRoundRegionRadius(float roundRadius) {
      this.roundRadius = roundRadius;
      return this;
    }

    public GuideHighlightTypeBuilder setPadding(float padding) {
      this.padding = padding;
      return this;
    }

    public GuideHighlightTypeBuilder setNeedClick(boolean needClick) {
      this.needClick = needClick;
      return this;
    }

    /**
     * Each call creates a new object from the builder's current values, so one builder can produce
     * several.
     */
    public GuideHighlightInfo build() {
      return new GuideHighlightInfo(this);
    }
  }
}
