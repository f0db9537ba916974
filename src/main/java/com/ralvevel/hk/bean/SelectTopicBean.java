/*
 * Holds topic choices: one SubjectsBean under qna, plus a list of named groups in which each Bean
 * pairs a name with its own list of SubjectsBean. Getters and setters pass values through
 * unchanged.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class SelectTopicBean {
        private SubjectsBean qna;
       private List<Bean> subjects;

        public SubjectsBean getQna() {
            return qna;
        }

        public List<Bean> getSubjects() {
            return subjects;
        }

        public void setQna(SubjectsBean qna) {
            this.qna = qna;
        }

        public void setSubjects(List<Bean> subjects) {
            this.subjects = subjects;
        }

        /**
         * A named group; its list may be null or empty, since nothing here fills or checks it.
         */
        public  static  class  Bean{
            private List<SubjectsBean> list;
            private String name;

            public List<SubjectsBean> getList() {
                return list;
            }

            public String getName() {
                return name;
            }

            public void setList(List<SubjectsBean> list) {
                this.list = list;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

}
