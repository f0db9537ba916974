// Stand-in for Fragmentation's SupportFragment: the code uses it only as its androidx Fragment base, so it is a plain androidx Fragment.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {
}
