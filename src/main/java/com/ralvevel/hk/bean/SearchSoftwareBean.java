/*
 * Carries software search results: a list of SofrWareBean entries and paging data typed as the
 * PageInfo nested in RecommendSearchVideoBean. Each SofrWareBean holds eight String values for one
 * result, among them two curriculum fields, ids, a study count and an end flag. Every getter and
 * setter returns or replaces a field without checks.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class SearchSoftwareBean {

        private List<SofrWareBean> list;
        private RecommendSearchVideoBean.PageInfo page_info;

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * bean.
         */
        public List<SofrWareBean> getList() {
            return list;
        }

        public RecommendSearchVideoBean.PageInfo getPage_info() {
            return page_info;
        }

        public void setList(List<SofrWareBean> list) {
            this.list = list;
        }

        public void setPage_info(RecommendSearchVideoBean.PageInfo page_info) {
            this.page_info = page_info;
        }

        /**
         * All eight fields are Strings, so study_num must be parsed before any arithmetic and
         * is_end compared as text; each reads null until set.
         */
        public static class SofrWareBean {

            /**
             * master_curriculum and slave_curriculum are separate strings; no relation between
             * them is enforced here.
             */
            private String master_curriculum;
            /**
             * Both id and video_id are kept; nothing here checks whether they match or differ.
             */
            private String id;
            private String slave_curriculum;
            private String video_id;
            private String study_num;
            private String is_end;
            private String title;
            private String app_small_img_url;

            public String getMaster_curriculum() {
                return master_curriculum;
            }

            public String getId() {
                return id;
            }

            public String getSlave_curriculum() {
                return slave_curriculum;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getStudy_num() {
                return study_num;
            }

            public String getIs_end() {
                return is_end;
            }

            public String getTitle() {
                return title;
            }

            public String getApp_small_img_url() {
                return app_small_img_url;
            }

            public void setMaster_curriculum(String master_curriculum) {
                this.master_curriculum = master_curriculum;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSlave_curriculum(String slave_curriculum) {
                this.slave_curriculum = slave_curriculum;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public void setStudy_num(String study_num) {
                this.study_num = study_num;
            }

            public void setIs_end(String is_end) {
                this.is_end = is_end;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setApp_small_img_url(String app_small_img_url) {
                this.app_small_img_url = app_small_img_url;
            }
        }

}
