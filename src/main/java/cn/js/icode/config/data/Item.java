/*
 * Mutable bean for one dictionary item; fastjson fills it through these setters when replies are
 * converted, ignoring unknown JSON fields, while fields absent from the JSON stay null.
 */
package cn.js.icode.config.data;

/**
 * 字典项
 */
public class Item {
	private String category; // 字典分类
	private String itemCode; // 字典项代码
	private String itemName; // 字典项名称
	private String parentCode; // 上级字典项代码

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}
