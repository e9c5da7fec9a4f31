package cn.js.icode.common;

/**
 * 公共配置
 */
public final class CommonMPI {

	/**
	 * 控制台 CONFIG 服务的根路径，以“/”结尾；取自系统属性 icode.console.root，未设置时为 null
	 */
	public static String getConsoleRoot() {
		return System.getProperty("icode.console.root");
	}
}
