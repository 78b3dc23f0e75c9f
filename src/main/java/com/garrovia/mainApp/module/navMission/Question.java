/*
 * A plain holder for one question; options stays null for true/false questions.
 */
package com.garrovia.mainApp.module.navMission;

import java.util.List;

public class Question {
    public QuestionType type;
    public int index;
    public String text;
    public List<String> options;

    public Question(QuestionType type, int index, String text, List<String> options) {
        this.type = type;
        this.index = index;
        this.text = text;
        this.options = options;
    }

    /**
     * Returns an empty string when there are no options or i is past the end.
     */
    public String getOption(int i) {
        if (options != null && i < options.size()) {
            return options.get(i);
        } else {
            return "";
        }
    }

    public enum QuestionType {choice, trueFalse}
}
