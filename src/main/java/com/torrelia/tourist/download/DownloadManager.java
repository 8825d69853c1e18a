/*
 * Keeps the list of download threads loaded from a TaskDao and runs submitted ones on a pool of
 * five threads. The single shared instance is built on the first getInstance call, and later calls
 * ignore their argument. Tasks are matched by their task's URL. addTask only records a thread and
 * submit only runs it, so both are needed to track and start a download.
 */
package com.torrelia.tourist.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理器.
 */
public final class DownloadManager {
	private ArrayList tasks;
	private TaskDao store;
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	private static DownloadManager instance;

	private DownloadManager(TaskDao dao) {
		this.tasks = dao.loadTasks();
		this.store = dao;
	}

	public static DownloadManager getInstance(TaskDao store) {
		if (instance == null) {
			instance = new DownloadManager(store);
		}
		return instance;
	}

	public final void removeTask(String url) {
		Iterator it = this.tasks.iterator();
		ArrayList list = new ArrayList();
		while (it.hasNext()) {
			DownloadThread task = (DownloadThread) it.next();
			if (task.getTask().getUrl().equals(url)) {
				task.pause();
				list.add(task);
				this.store.deleteTask(task);
			}
		}
		// Matches are collected first and removed after the loop, because removing from the list
		// while iterating would make the iterator throw.
		this.tasks.removeAll(list);
	}

	/**
	 * 提交下载任务.
	 * 
	 * @param task
	 *            下载任务
	 * @return 始终为false.
	 */
	public final boolean submit(DownloadThread task) {
		this.executor.execute(task);
		return false;
	}

	/**
	 * 根据url查找下载任务.
	 * 
	 * @param url
	 *            下载地址
	 * @return DownloadThread 下载线程
	 */
	public final DownloadThread findTask(String url) {
		Iterator it = this.tasks.iterator();
		while (it.hasNext()) {
			DownloadThread task = (DownloadThread) it.next();
			if (task.getTask().getUrl().equals(url))
				return task;
		}
		return null;
	}

	/**
	 * 添加下载任务.
	 * 
	 * @param task
	 *            下载任务
	 * @return 是否添加成功
	 */
	public final boolean addTask(DownloadThread task) {
		return this.tasks.add(task);
	}
}
