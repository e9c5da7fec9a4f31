/*
 * Thin wrapper that writes a numeric code and a message at INFO level to the JDK logger named
 * after a class.
 */
package cn.js.icode.common.log;

/**
 * 日志，通过 java.util.logging 以类名输出
 */
public final class Logger {

	private final java.util.logging.Logger logger;

	private Logger(Class<?> clazz) {
		logger = java.util.logging.Logger.getLogger(clazz.getName());
	}

	public static Logger getInstance(Class<?> clazz) {
		return new Logger(clazz);
	}

	/**
	 * 输出代码和消息
	 */
	public void log(int code, String message) {
		logger.info(code + " " + message);
	}
}
