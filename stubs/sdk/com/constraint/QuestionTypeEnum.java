// Stand-in for the SingSound speech evaluation SDK's com.constraint.QuestionTypeEnum (no registry
// serves the SDK): evaluation core types.
package com.constraint;

public enum QuestionTypeEnum {

    EN_WORD_SCORE("en.word.score"),

    EN_SENT_SCORE("en.sent.score"),

    EN_PRED_SCORE("en.pred.score");

    private final String value;

    QuestionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
