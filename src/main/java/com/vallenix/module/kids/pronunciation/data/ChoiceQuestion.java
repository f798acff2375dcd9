/*
 * Describes one multiple-choice question: the list of options, the id and word of the correct
 * option, and an animation effect for a correct answer. It offers plain getters and setters only.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class ChoiceQuestion extends BaseData implements Serializable {
    private String correctAnimationEffect;
    /**
     * The correct option is identified by a String, so comparing it with an option id needs equals
     * rather than ==. No check here ties it to an entry in optionList.
     */
    private String correctOptionId;
    private String correctOptionWord;
    private List<ChoiceOption> optionList;

    public List<ChoiceOption> getOptionList() {
        return this.optionList;
    }

    public void setOptionList(List<ChoiceOption> optionList) {
        this.optionList = optionList;
    }

    public String getCorrectOptionId() {
        return this.correctOptionId;
    }

    public void setCorrectOptionId(String correctOptionId) {
        this.correctOptionId = correctOptionId;
    }

    public String getCorrectOptionWord() {
        return this.correctOptionWord;
    }

    public void setCorrectOptionWord(String correctOptionWord) {
        this.correctOptionWord = correctOptionWord;
    }

    public String getCorrectAnimationEffect() {
        return this.correctAnimationEffect;
    }

    public void setCorrectAnimationEffect(String correctAnimationEffect) {
        this.correctAnimationEffect = correctAnimationEffect;
    }
}
