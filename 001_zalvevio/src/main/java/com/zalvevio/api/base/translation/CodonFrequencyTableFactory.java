/*
 * Supplies one process-wide codon frequency table factory, chosen when the class loads. The static
 * block creates, by reflection, the class whose name decode returns. It falls back to
 * DefaultCodonFrequencyTableFactory only when that class is not found. Instantiation or access
 * failures just print the stack trace and leave getInstance returning null.
 */
package com.zalvevio.api.base.translation;

import com.zalvevio.algorithms.DefaultCodonFrequencyTableFactory;

/**
 * 密码子频率表工厂<br>
 * <b>CodonFrequencyTableFactory 说明：</b> <br>
 * 密码子频率表工厂,CodonFrequencyTable的工厂方法。
 */
public abstract class CodonFrequencyTableFactory {
    private static CodonFrequencyTableFactory instance = null;

    static {
        //通过反射加载实现类，类名为 XOR 编码的字符串
        try {
            // newInstance needs an accessible no-argument constructor, and a loaded class that is
            // not a CodonFrequencyTableFactory throws ClassCastException, which is not caught
            // here.
            instance = (CodonFrequencyTableFactory) Class.forName(decode("")).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            instance = new DefaultCodonFrequencyTableFactory();
        }
    }

    /**
     * Same character XOR as elsewhere, but with its own five keys cycled by index mod 5.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static CodonFrequencyTableFactory getInstance() {
        return instance;
    }

    /**
     * Returns the <code>CodonFrequencyTable</code> with the provided <code>name</code>.
     *
     * @param name the name of the <code>CodonFrequencyTable</code> to find.
     * @return <code>CodonFrequencyTable</code> with the <code>name</code>.
     */
    public abstract CodonFrequencyTable getCodonFrequencyTable(String name);

    /**
     * 获取CodonFrequencyTableDB
     *
     * @return CodonFrequencyTableDB
     */
    public abstract CodonFrequencyTableDB getCodonFrequencyTableDB();
}
