/*
 * Holds one chart series' settings: a values list, a labels list, title, position, color, count, a
 * visibility flag and the indicator period. Both lists are stored by reference, so later changes
 * the caller makes to them show up here.
 */
package com.mx.brarefen.main.chart.model;

import java.util.List;

/**
 * 用于记录图表的各项设置
 * */
public class ChartConfig {
	private List<Double> values;
	private List<String> labels;
	private int count = 0;
	private String title;
	private int position;
	private boolean visible = true;
	private int color;
	/**
	 * 指标的周期：之前的值不足一个周期，从这一根起画线
	 */
	private int period = 0;
	
	public List<Double> getValues(){
		return values;
	}
	public void setPosition(int pos){
		position = pos;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public void setValues(List<Double> values){
		this.values = values;
	}
	public int getPosition(){
		return position;
	}
	public void setCount(int count){
		this.count = count;
	}
	public void setLabels(List<String> labels){
		this.labels = labels;
	}
	public boolean isVisible(){
		return visible;
	}
	public List<String> getLabels(){
		return labels;
	}
	public int getColor(){
		return color;
	}
	public void setColor(int color){
		this.color = color;
	}
	public int getPeriod(){
		return period;
	}
	public void setPeriod(int period){
		this.period = period;
	}
}
