/*
 * Holds ten fixed questions (five true/false statements followed by five four-option choices) and
 * one answer slot for each. The activity reads questions and stores answers by pager index.
 * Submitting encodes the answers into one letter per question, sends them through UserRepository,
 * then reloads the stored result and hands it to the caller.
 */
package com.garrovia.mainApp.module.navMission;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.repository.UserRepository;
import exam.ExamResult;
import com.garrovia.mainApp.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KnowledgeTestViewModel extends AndroidViewModel {

    /**
     * Order matters: buildAnswerCode treats the first trueFalseStatements.size() answers as
     * true/false and the rest as choice.
     */
    private List<String> trueFalseStatements = Arrays.asList(
            "1.電動自行車不可以進行雙載。",
            "2.電動自行車最高時速25/km，所以可以不用佩戴安全帽。",
            "3.騎乘時只要左轉每個路口都要進行兩段式左轉",
            "4.電動自行車應該要停放在合法停車格或是腳踏車位",
            "5.電動自行車可以騎上自行車道");
    private List<String> choiceQuestions = Arrays.asList(
            "6.機車停放地下列何者才是正確的？",
            "7.騎乘前應該要檢查車輛，下列何者非必要檢查項目？",
            "8.遇到交通事故下列何者是第一時間正確的處理方式？",
            "9.行駛中遇到有人逼車應該要如何處理較好？",
            "10.遇到黃燈的時候怎麼辦？");

    private List<Question> questions;
    /**
     * -1 marks an unanswered question. Arrays.asList gives a fixed-size list, so set works but add
     * or remove would throw.
     */
    private List<Integer> answers = Arrays.asList(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
    /**
     * Each inner list lines up by position with choiceQuestions, so the first list belongs to
     * question 6.
     */
    private List<List<String>> choiceOptions = Arrays.asList(Arrays.asList(
            "(A) 畫有停車格合法停車格", "(B) 紅線上才能求得好姻緣",
            "(C) 麵店老闆的攤位前", "(D) 學校大樓的頂樓"),
            Arrays.asList("(A) 檢查電量是否夠本次旅程",
                    "(B) 檢查後照鏡角度是否看得到後方來車",
                    "(C) 檢查頭髮是否會被安全帽壓壞",
                    "(D) 檢查胎壓是否足夠"),
            Arrays.asList("(A) 馬上搭計程車回家",
                    "(B) 報警 維持肇事現場 等待警察到來",
                    "(C) 牽車起來按照原定計畫進行",
                    "(D) 打電話給媽媽尋求安慰"),
            Arrays.asList("(A) 拿出棒球棍作勢恐嚇",
                    "(B) 將車輛放緩停靠路邊並且錄影蒐證",
                    "(C) 大聲尖叫",
                    "(D) 戴上耳機把音樂放到最大聲"),
            Arrays.asList("(A) 在馬路上長押鳴笛硬闖過去",
                    "(B) 停止線前應停止 停止線後應繼續前往",
                    "(C) 千萬不能被影響 要按照自己的節奏前進",
                    "(D) 以上皆是"));


    public KnowledgeTestViewModel(Application application) {
        super(application);
        questions = new ArrayList<>();
        loadQuestions();
    }

    /**
     * The counter i carries on from the true/false loop, so choice questions get indexes 5 to 9,
     * and j = i - 5 picks their options; for example i = 7 gives j = 2, the third option list.
     */
    private void loadQuestions() {
        int i = 0;
        for (String text : trueFalseStatements) {
            Question question = new Question(Question.QuestionType.trueFalse, i, text, null);
            questions.add(question);
            i++;
        }
        for (String text : choiceQuestions) {
            int j = i - trueFalseStatements.size();
            List<String> options = (j >= 0 && j < choiceOptions.size()) ? choiceOptions.get(j) : null;
            Question question = new Question(Question.QuestionType.choice, i, text, options);
            questions.add(question);
            i++;
        }

    }

    /**
     * Maps a stored answer to one letter: for true/false 0 gives "t" and 1 gives "f", for choice 0
     * to 3 give "a" to "d", and -1 or any other value stays "n".
     */
    public String encodeAnswer(int index, Question.QuestionType questionType) {
        String result = "n";
        if (questionType.equals(Question.QuestionType.trueFalse)) {
            switch (index) {
                case 0:
                    result = "t";
                    break;
                case 1:
                    result = "f";
                    break;
            }
        } else if (questionType.equals(Question.QuestionType.choice)) {
            switch (index) {
                case 0:
                    result = "a";
                    break;
                case 1:
                    result = "b";
                    break;
                case 2:
                    result = "c";
                    break;
                case 3:
                    result = "d";
                    break;

            }
        }
        return result;
    }

    public void loadResult(ResultCallback<ExamResult> callback) {
        UserRepository.getInstance().getExamResult(callback);
    }

    /**
     * Returns null for an index at or past the question count.
     */
    public Question getQuestion(int index) {
        if (index < questions.size())
            return questions.get(index);
        return null;
    }

    /**
     * The bounds 0 to 9 match the ten answer slots; anything outside reads as unanswered.
     */
    public int getAnswer(int index) {
        if (index >= 0 && index < 10)
            return answers.get(index);
        return -1;
    }

    /**
     * The Boolean from sendExam is not checked. The result is reloaded either way, so the caller
     * always gets what the repository now reports.
     */
    public void submitExam(ResultCallback<ExamResult> callback) {
        String answerCode = buildAnswerCode();
        UserRepository.getInstance().sendExam(answerCode, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                loadResult(new ResultCallback<ExamResult>() {
                    @Override
                    public void onResult(ExamResult result) {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * Indexes outside 0 to 9 are ignored without error.
     */
    public void setAnswer(int index, int answer) {
        if (index >= 0 && index < 10)
            answers.set(index, answer);
    }

    // One letter per question, "n" where no answer was given.
    private String buildAnswerCode() {
        StringBuilder result = new StringBuilder();
        int i = 0;
        for (Integer answer : answers) {
            // Example: answers 0,-1,1,1,1,2,0,3,-1,1 encode to "tnfff" for the true/false part
            // plus "cadnb" for the choices, giving "tnfffcadnb".
            String code = encodeAnswer(answer, i < trueFalseStatements.size() ? Question.QuestionType.trueFalse : Question.QuestionType.choice);
            result.append(code);
            i++;
        }
        return result.toString();
    }
}
