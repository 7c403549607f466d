package com.belvalin.linkupsaas.widget.timepicker;

import java.util.Date;

/**
 * 点击触发事件
 * @ClassName: DateTimeOnClickInterface 
 */
public interface DateTimeOnClickInterface {

	/**
	 * 点击事件，返回当前的时间
	 * @Title: onClick 
	 * @param date
	 * @return: void
	 */
	public void onClick(Date date);
	
}
