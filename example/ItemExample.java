// 调用示例：依次输出分类下全部字典项、上级代码下的字典项、单个字典项（JSON）。
// 用法：java -Dicode.console.root=http://localhost:PORT/ -cp "target/classes:target/dependency/*" example/ItemExample.java CATEGORY PARENT_CODE ITEM_CODE

import cn.js.icode.config.service.ItemService;

import com.alibaba.fastjson.JSON;

public class ItemExample {

	/**
	 * Expects three arguments; with only two, the first two lists still print before args[2]
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		// fastjson prints a null result as the text null, so a failed lookup still prints a line.
		System.out.println(JSON.toJSONString(ItemService.getItemList(args[0], null)));
		System.out.println(JSON.toJSONString(ItemService.getItemList(args[0], args[1])));
		System.out.println(JSON.toJSONString(ItemService.getItem(args[0], args[2])));
	}
}
