/*
 * Carries fourteen private String fields, from content to playtime, with plain setters and, for
 * most fields, plain getters. Implementing Serializable lets a whole instance be written and
 * restored by Java serialization. No serialVersionUID is declared, so the default one is computed
 * from the class shape, and adding or removing a field changes it for previously serialized data.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class DanmuBean implements Serializable {

    private String content;
    private String original_content_id;
    private String original_content_title;
    private String source_bundle;
    private String source_title;
    /**
     * Both program times are free-form strings. Nothing here checks their format or that the end
     * comes after the start.
     */
    private String program_start_time;
    private String program_end_time;
    /**
     * Color and font size are kept as text, not as numbers. Any conversion to a color value or a
     * size is left to whoever reads them.
     */
    private String color;
    private String fontsize;
    private String model;
    private String bundle_id;
    private String createtime;
    private String source_id;
    private String playtime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOriginal_content_id() {
        return original_content_id;
    }

    public void setOriginal_content_id(String original_content_id) {
        this.original_content_id = original_content_id;
    }

    public String getOriginal_content_title() {
        return original_content_title;
    }

    public void setOriginal_content_title(String original_content_title) {
        this.original_content_title = original_content_title;
    }

    public String getSource_bundle() {
        return source_bundle;
    }

    public void setSource_bundle(String source_bundle) {
        this.source_bundle = source_bundle;
    }

    public String getSource_title() {
        return source_title;
    }

    public void setSource_title(String source_title) {
        this.source_title = source_title;
    }

    public String getProgram_start_time() {
        return program_start_time;
    }

    public void setProgram_start_time(String program_start_time) {
        this.program_start_time = program_start_time;
    }

    public String getProgram_end_time() {
        return program_end_time;
    }

    public void setProgram_end_time(String program_end_time) {
        this.program_end_time = program_end_time;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFontsize() {
        return fontsize;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    /**
     * This setter and the two below have no matching getter in this class. The values they store
     * can be read only by Java serialization or by reflection, not through a method call.
     */
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }
}
