/*
 * Holds a filtrate_data list of FiltrateChildrenBean elements. It also declares a nested
 * FiltrateDataBean that groups a name with a list of ChildrenBean options, each having an int id,
 * a name and a mutable ischeck flag.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ClassifyFiltrateBean implements Serializable {
    private List<FiltrateChildrenBean> filtrate_data;

    public List<FiltrateChildrenBean> getFiltrate_data() {
        return filtrate_data;
    }

    public void setFiltrate_data(List<FiltrateChildrenBean> filtrate_data) {
        this.filtrate_data = filtrate_data;
    }

    /**
     * Static nested class, so it needs no enclosing ClassifyFiltrateBean instance and can be built
     * and serialized on its own.
     */
    public static class FiltrateDataBean implements Serializable {
        private List<ClassifyFiltrateBean.FiltrateDataBean.ChildrenBean> children;
        private String name;

        public List<ClassifyFiltrateBean.FiltrateDataBean.ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ClassifyFiltrateBean.FiltrateDataBean.ChildrenBean> children) {
            this.children = children;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static class ChildrenBean implements Serializable {
            private int id;
            /**
             * This starts false and changes only through setIscheck. Each option keeps its own
             * flag, so clearing the other options on a single choice is left to the caller.
             */
            private boolean ischeck;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
