package com.zenmelin.service.exception;

/**
 * 服务层异常错误码.
 */
public enum ServiceExceptionCode {
	/**
	 * 默认错误码
	 */
	defaultExceptionCode(0), 
	
	/**
	 * 对象为空
	 */
	objectNullCode(1), 
	
	/**
	 * 数据库为空
	 */
	databaseNullCode(2),
	
	/**
	 * 初始化资源文件错误码
	 */
	initFileCode(3),

	/**
	 * 日志异常错误码
	 */
	logExceptionCode(4),
	
	/**
	 * url异常错误码
	 */
	urlExceptionCode(5),
	
	/**
	 * 不支持的编码异常码
	 */
	unsupportedEncodingCode(6),
	
	/**
	 * HTTP对象为空
	 */
	httpObjectNullCode(7),
	
	/**
	 * client不支持指定的HTTP协议
	 */
	clientProtocolCode(8),
	
	/**
	 * HTTP服务异常
	 */
	httpIOExceptionCode(9),
	
	/**
	 * 从连接池获取connection超时
	 */
	connectionPoolTimeoutCode(10),
	
	/**
	 * 连接超时
	 */
	connectTimeout(11),
	
	/**
	 * socket超时
	 */
	socketTimeout(12),
	
	/**
	 * 任务暂停
	 */
	taskPauseCode(13),
	
	/**
	 * 任务取消
	 */
	taskCancelCode(14),
	
	/**
	 * 获取输入流失败
	 */
	httpGetInputStreamErrorCode(15),
	
	/**
	 * 读取服务器上文件长度错误
	 */
	httpFileLengthErrorCode(16),
	
	/**
	 * 准备HTTP数据数据异常错误码
	 */
	httpRequestParamsErrorCode(17),
	
	/**
	 * process默认错误码
	 */
	httpDefaultErrorCode(18),
	
	/**
	 * JSON解析异常
	 */
	jsonParseExceptionCode(19),

	/**
	 * IO异常
	 */
	ioExceptionCode(20),
	
	/**
	 * SD卡状态异常
	 */
	sdCardStatusErrorCode(21),
	
	/**
	 * 字段为空
	 */
	fieldIsNullExceptionCode(22),

	/**
	 * 下载不能通过指定的过滤器
	 */
	fileNotPassFilterCode(23),
	/**
	 * 下载能通过指定的过滤器
	 */
	filePassFilterCode(24),
	
	/**
	 * 文件大小超过了设定的最大文件大小
	 */
	fileSizeExceedMaxSizeCode(25),
	
	/**
	 * 文件正在下载中
	 */
	fileIsDownloadingCode(26),
	
	/**
	 * 文件上传没有执行前被取消
	 */
	fileCancelBeforeUploadCode(45),
	
	/**
	 * 文件已经存在
	 */
	fileHasUploadedCode(27),
	
	/**
	 * 文件正在上传中
	 */
	fileIsUploadingCode(28),
	
	/**
	 * 文件上传失败
	 */
	fileUploadFailedCode(29),
	
	/**
	 * 文件大小超过了SD卡的可用空间大小
	 */
	fileSizeExceedSdcardSizeCode(30),
	
	/**
	 * 下载保存地址重复
	 */
	sameDownloadFilePathCode(31),
	
	/**
	 * 连接主机异常
	 */
	httpHttpHostConnectExceptionCode(32),
	/**
	 * socket异常
	 */
	socketExceptionCode(33),
	
	/**
	 * 参数错误
	 */
	paramsErrorCode(34),
	
	/**
	 * 没有HTTP响应异常
	 */
	httpNoHttpResponseExceptionCode(35),
	/**
	 * 数据库关闭
	 */
	databaeseIsCloseCode(36),
	
	/**
	 * 方法参数为空
	 */
	methodParameterIsNull(37),
	
	/**
	 * 方法参数不合法
	 */
	methodParameterIllegal(38),
	
	/**
     * socket处理错误码
     */
	socketErrorCode(39),
	/**
	 * socket取消
	 */
	socketCancelErrorCode(40),
	/**
	 * 数据解析错误
	 */
	socketDataAnalyzeErrorCode(41),
	/**
	 * 数据发送错误
	 */
	socketDataSendErrorCode(42),
	/**
	 * 连接错误
	 */
	socketConnectErrorCode(43),
	/**
	 * socket已经连接
	 */
	socketAlreadyConnectedCode(44);
	
	/**
	 * code Value
	 */
	private int codeValue;
	
	/**
     * 构造函数，设置码值.
     * @param codeValue 码值
     */
	private ServiceExceptionCode(int codeValue) {
		this.codeValue = codeValue;
	}
	
	/**
     * 根据码值找到对应的异常代码对象.
     * @param idx 码值
     * @return null or ServiceExceptionCode
     */
	public static ServiceExceptionCode getExceptionCode(int idx) {
		// This is a linear scan that returns the first constant whose value matches. Declaration
		// order is not value order: fileCancelBeforeUploadCode (45) sits between 26 and 27, so
		// ordinal() cannot stand in for the code value.
		for (ServiceExceptionCode code : ServiceExceptionCode.values()) {
			if (code.getCodeValue() == idx) {
				return code;
			}
		}
		
		// Any value with no matching constant, such as -1 or 46, yields null, and callers must
		// check for it.
		return null;
	}

	public int getCodeValue() {
		return codeValue;
	}

	/**
	 * This changes the shared constant for the whole process. Afterwards getExceptionCode finds it
	 * only by the new value, and if two constants then share a value, the one declared first wins.
	 */
	public void setCodeValue(int codeValue) {
		this.codeValue = codeValue;
	}
}
