package com.vallenix.android.business.question.data;

/**
 * How a question's options are answered.
 */
public enum OptionType {
    SINGLE, MULTI, TRUE_OR_FALSE
}
