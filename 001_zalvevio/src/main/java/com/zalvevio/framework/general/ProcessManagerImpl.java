package com.zalvevio.framework.general;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.FrontMostProcessObserver;
import com.zalvevio.api.base.process.ProcessListener;
import com.zalvevio.api.base.process.ProcessManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The processes of this session (in the order they were added), with the listeners
 * told of each change and the observers (e.g. the status bar) that show the progress
 * of the front-most (last added, still running) process.
 */
public class ProcessManagerImpl implements ProcessManager {

	private final List<ClcProcess> processes = new ArrayList<ClcProcess>();
	private final List<ProcessListener> listeners = new ArrayList<ProcessListener>();
	private final List<FrontMostProcessObserver> observers = new ArrayList<FrontMostProcessObserver>();

	public synchronized boolean isThereAnyRunningProcess() {
		return !getLocalRunningProcesses().isEmpty();
	}

	public synchronized List<ClcProcess> getLocalRunningProcesses() {
		List<ClcProcess> running = new ArrayList<ClcProcess>();
		for (ClcProcess process : processes) {
			if (!process.isDone()) {
				running.add(process);
			}
		}
		return running;
	}

	public void addProcess(ClcProcess clcProcess) {
		synchronized (this) {
			processes.add(clcProcess);
		}
		for (ProcessListener listener : listeners()) {
			listener.processAdded(clcProcess);
		}
		updateFrontMost();
	}

	public void removeProcess(ClcProcess clcProcess) {
		boolean removed;
		synchronized (this) {
			removed = processes.remove(clcProcess);
		}
		if (removed) {
			for (ProcessListener listener : listeners()) {
				listener.processRemoved(clcProcess);
			}
			updateFrontMost();
		}
	}

	public void removeAllFinished() {
		List<ClcProcess> finished = new ArrayList<ClcProcess>();
		synchronized (this) {
			for (ClcProcess process : processes) {
				if (process.isDone()) {
					finished.add(process);
				}
			}
		}
		for (ClcProcess process : finished) {
			removeProcess(process);
		}
	}

	public synchronized Collection getProcesses() {
		return new ArrayList<ClcProcess>(processes);
	}

	/** @param id the name of the process (its thread's name) */
	public synchronized ClcProcess getProcess(String id) {
		for (ClcProcess process : processes) {
			if (process.getName().equals(id)) {
				return process;
			}
		}
		return null;
	}

	public void fireCurrentStateChanged(ClcProcess clcProcess) {
		for (ProcessListener listener : listeners()) {
			listener.currentProcessStateChanged(clcProcess);
		}
		updateFrontMost();
	}

	public synchronized void addProcessListener(ProcessListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeProcessListener(ProcessListener listener) {
		listeners.remove(listener);
	}

	public synchronized void observeFrontMostProcess(FrontMostProcessObserver resultBar) {
		observers.add(resultBar);
	}

	public synchronized void removeFrontMostProcessObserver(FrontMostProcessObserver resultBar) {
		observers.remove(resultBar);
	}

	private synchronized List<ProcessListener> listeners() {
		return new ArrayList<ProcessListener>(listeners);
	}

	private void updateFrontMost() {
		ClcProcess front;
		List<FrontMostProcessObserver> targets;
		synchronized (this) {
			List<ClcProcess> running = getLocalRunningProcesses();
			front = running.isEmpty() ? null : running.get(running.size() - 1);
			targets = new ArrayList<FrontMostProcessObserver>(observers);
		}
		for (FrontMostProcessObserver observer : targets) {
			if (front == null) {
				observer.resetFrontMostStatus();
			} else {
				observer.setFrontmostProgress(front.getProgress(), front.getDescription());
			}
		}
	}
}
