package com.zenvafen.spanishenglish.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

public class DaggerScope {

    /**
     * One instance per ApplicationComponent, that is, per process.
     */
    @Scope
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApplicationScope {
    }
}
