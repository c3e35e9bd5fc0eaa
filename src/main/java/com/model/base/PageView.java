package com.model.base;

import java.util.List;

/**
 * One page of query results: page is counted from 1, maxresult is the page size.
 */
public class PageView<T> {
	private int maxresult;
	private int page;
	private int totalRecord;
	private List<T> records;

	public PageView(int maxresult, int page) {
		this.maxresult = maxresult;
		this.page = page;
	}

	public int getFirstResult() {
		return (page - 1) * maxresult;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}

	public List<T> getRecords() {
		return records;
	}

	public void setRecords(List<T> records) {
		this.records = records;
	}
}
