/*
 * Gathers the server endpoints as string constants. Each request URL joins a private root with an
 * action name, and three separate absolute prefixes point at resized images of students,
 * franchises and teachers.
 */
package com.lorratra.gamaabacus.WebServices;

public class URLs {
    /**
     * The trailing slash matters: each action name is appended directly, so removing it would
     * merge the path segments.
     */
    private static final String ROOT_URL = "https://learning-portal.example/app_ctrl/";
    /**
     * Each endpoint is concatenated from compile-time constants, so it is itself a constant
     * inlined into callers, and a change here takes effect only where callers are recompiled.
     */
    public static final String URL_LOGIN = ROOT_URL+"user_login_new";
    public static final String URL_USER_DETAILS =ROOT_URL+"get_user_details";
    public static final String URL_GET_TERMS = ROOT_URL+"get_terms";
    public static final String URL_FIND_EXAMS = ROOT_URL+"get_exam_list";
    public static final String URL_FULL_TERM_LIST = ROOT_URL+"get_full_term_list";
    public static final String URL_GET_EXAM_TERM = ROOT_URL+"get_examTerms";
    public static final String URL_GET_EXAM_TYPE = ROOT_URL+"get_examType";
    public static final String URL_GET_QUESTIONS = ROOT_URL+"get_questions";
    public static final String URL_GET_RESULT = ROOT_URL+"get_result";
    public static final String URL_FRANCHISE_DETAILS =ROOT_URL+"get_franchise_profile";
    public static final String URL_FEE_LIST =ROOT_URL+"get_fee_list";
    public static final String URL_STUDENT_LIST =ROOT_URL+"get_student_list";
    public static final String URL_STUDENT_DETAILS =ROOT_URL+"get_student_profile";
    public static final String URL_UPLOAD_PIC =ROOT_URL+"upload_profile_pic";
    public static final String URL_EDIT_STUDENT =ROOT_URL+"edit_student_profile";
    public static final String URL_GET_TEACHER =ROOT_URL+"get_teachers";
    public static final String URL_TEACHER_DETAILS =ROOT_URL+"get_teacher_profile";
    public static final String URL_EDIT_TEACHER =ROOT_URL+"edit_teacher_profile";
    public static final String URL_GET_FRANCHISE =ROOT_URL+"get_franchise";
    public static final String URL_GET_TEACHER_EXAM_TYPE =ROOT_URL+"get_teacher_examType";
    public static final String URL_GET_TEACHER_QUESTIONS =ROOT_URL+"get_teacher_questions";
    public static final String URL_FIND_CERTIFICATES =ROOT_URL+"get_certificate_list";
    public static final String URL_CERTIFICATE =ROOT_URL+"get_certificate";
    public static final String URL_GET_COUNTRIES =ROOT_URL+"get_countries";
    public static final String URL_GET_STATES =ROOT_URL+"get_states";
    public static final String URL_GET_ALL_STATES =ROOT_URL+"get_all_states";
    public static final String URL_GET_DISTRICTS =ROOT_URL+"get_districts";
    public static final String URL_FRANCHISE_LIST =ROOT_URL+"get_franchise_list";
    public static final String URL_EDIT_FRANCHISE =ROOT_URL+"edit_franchise_profile";
    public static final String URL_ADD_ENQUIRY =ROOT_URL+"register_enquiry";
    public static final String URL_FIND_STUDENT =ROOT_URL+"find_student";
    public static final String URL_FIND_TEACHER =ROOT_URL+"find_teacher";
    public static final String URL_TEACHER_LIST =ROOT_URL+"get_teacher_list";
    /**
     * These image prefixes do not use ROOT_URL, so a change of host must also be made here
     * separately.
     */
    public static final String IMAGE_RESIZED_URL="https://learning-portal.example/assets/students/resized/";
    public static final String IMAGE_FRANCHISE_RESIZED_URL="https://learning-portal.example/assets/franchise/resized/";
    public static final String IMAGE_TEACHER_RESIZED_URL="https://learning-portal.example/assets/teacher/resized/";

    /**
     * The chat endpoints follow the same root-plus-action pattern as the rest.
     */
    public static final String GET_ALL_CHATS=ROOT_URL+"get_all_chats";
    public static final String SENT_MESSAGE=ROOT_URL+"sent_message";

}
