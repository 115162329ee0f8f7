/*
 * Holds one question as DataLoader reads it and FavoriteUtils writes it, with no setters.
 * getOptions returns the stored array itself, so a caller that changes it alters the question.
 */
package org.vv.vo;

/**
 * One question. The result is stored per type: a letter for 单选题, letters joined by "@@" for
 * 多选题, A (对) or B (错) for 是非题, and HTML for the types without options.
 */
public class Exam {
	private String type;
	private String title;
	private String[] options;
	private String result;

	public Exam(String type, String title, String[] options, String result) {
		this.type = type;
		this.title = title;
		this.options = options;
		this.result = result;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String[] getOptions() {
		return options;
	}

	public String getResult() {
		return result;
	}
}
