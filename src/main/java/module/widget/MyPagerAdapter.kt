/*
 * Serves fragments by index from the given list to a ViewPager, with the page count taken from the
 * fragments list alone.
 */
package module.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments with their tab titles (titles[i] belongs to fragments[i]).
 */
@Suppress("DEPRECATION")
class MyPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<CharSequence>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A titles list shorter than fragments gives null for the extra pages instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
