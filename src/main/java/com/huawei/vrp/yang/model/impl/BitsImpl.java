package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.Bit;
import com.huawei.vrp.yang.model.Bits;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.math.BigInteger;
import java.util.ArrayList;

/** 
 @file name : BitsImpl.java

 */
public class BitsImpl extends TypeImpl implements Bits
{
    /**
     * bit instances container
     */
    private ArrayList<Bit> bits ;
    
    /**
     * current highest position for any added bit
     */
    private BigInteger curHighestPos = new BigInteger( "0" );

    public BitsImpl()
    {
        super();
    }
    
    /**
     * @param env  parsing environment
     * @param base  base builtin type
     * @param name name
     */
    public BitsImpl(Env env,BuiltinType base,String name)
    {
        super(env,base,name);
    }
    
    /**
     * @param env parsing environment
     * @param base base builtin-type
     */
    public BitsImpl(Env env,BuiltinType base)
    {
        super(env,base);
    }

    @Override
    public boolean  addBit(Bit bit)
    {
        boolean flag = true;
        BigInteger pos = new BigInteger( "0" );
        if( null == bit )
        {
            return false ;
        }
        // A name is required because duplicates are detected by name and getBitActualPos looks
        // bits up by name.
        if( null == bit.getName() )
        {
            return false;
        }
        
        if( null == bits )
        {
            bits = new ArrayList<Bit>( 1 );
        }
        
        for( int i=0 ; i<bits.size() ; i++ )
        {
            Bit bitTemp = bits.get(i);
            if( null == bitTemp )
            {
                continue ;
            }
            // A duplicate name is rejected before the list is touched.
            if( bitTemp.getName().equals(bit.getName()) )
            {
                return false;
            }
        }
        
       
        flag = bits.add(bit);
        if( false == flag )
        {
            return false ;
        }
        
        // The bit is appended first, because the check works on the whole list, including the
        // position it takes from the bits before it; on failure it is taken out again.
        flag = CheckBitValidate();
        if( false == flag )
        {
            bits.remove( bit );
            return false ;
        }
        
        // A bit's position depends on its place in the list, so it is only known after the append.
        pos = getBitActualPos(bit.getName() );
        if( pos.compareTo( Bit.MINBITPOS ) < 0 )
        {
            bits.remove( bit );
            return false;
        }
      //refresh the current highest position
        if( curHighestPos.compareTo( pos ) < 0 )
        {
            curHighestPos = pos ;
        }
        return flag ;
    }
    
    private boolean  CheckBitValidate()
    {
        BigInteger enPos ;
        BigInteger beforePos ;

        // With zero or one bit there is nothing to collide with.
        if( ( null == bits ) || ( 1 >= bits.size() ) )
        {
            return true;
        }
        
        //  when the bit count is more than one ,check each bit against the bits before it
        for( int i=1 ; i<bits.size() ; i++ )
        {
            // Every later bit is compared with each earlier one, and each position lookup walks
            // the list again, so ten bits cost about 45 pair checks, each with two list scans.
            enPos = getBitActualPos( bits.get(i).getName() );

            if( ( null == enPos ) || ( enPos.compareTo( Bit.MINBITPOS ) < 0 ) )
            {
                return false ;
            }
            for( int j=0 ; j<i ; j++ )
            {
                 //obtain every bit's  position  behind  and compare with low bits in turn,and 
                 //the enum name and position between them can not be same
                 beforePos = getBitActualPos( bits.get(j).getName() );
                 if( ( null == beforePos ) || ( beforePos.compareTo( Bit.MINBITPOS  ) < 0 ) )
                 {
                     return false ;
                 }
                // Names and effective positions must both be pairwise distinct.
                if( bits.get(i).getName().equals( bits.get(j).getName()) || 
                    enPos.compareTo( beforePos) == 0 )
                {
                    return false ;
                }
            }
        }
        return true ;
    }
    
    @Override
    public int getBitsNumber()
    {
        if( null == bits )
        {
            return 0 ;
        }
        return bits.size();
    }

    @Override
    public Bit getBit(int index)
    {
        if( (null == bits ) || ( index >= bits.size() ) )
        {
            return null ;
        }
        return bits.get( index );
    }

    @Override
    public Bit getBit(String bitName)
    {
        if( (null == bits ) || ( 0 == bits.size() ) )
        {
            return null ;
        }
        for( int i=0 ; i<bits.size() ; i++ )
        {
            Bit bit = bits.get( i );
            if( bit.getName().equals( bitName ) )
            {
                return bit ;
            }
        }
        return null;
    }

    @Override
    public Bit removeBit(String bitName)
    {
        boolean flag = false ;

        if( null == bits )
        {
            return null ;
        }
        int i  = 0 ;
        //should find out which bit has be removed firstly
        for( i=0 ; i<bits.size() ; i++ )
        {
            Bit bitTemp = getBit( i );
            if( ( null == bitTemp ) )
            {
                continue ;
            }
            if( bitName.equals( bitTemp.getName() ) )
            {
                flag = true ;
                break ;
            }
        }
        if( ( true == flag ) )
        {
            // Removal by name goes through removal by index, so it is revalidated the same way.
            return this.removeBit( i ) ;
        }
        return null ;
    }

    @Override
    public Bit removeBit(int index)
    {
        Bit bit = null ;
        boolean flag = false ;

        if( ( null == bits ) || ( index < 0) || 
            index >= bits.size())
        
        {
            return null ;
        }

        // Removing a bit can shift the implicit positions of later bits. For example, a (position
        // 3), b (none, so 4), c (position 0): without a, b becomes first and gets 0, which clashes
        // with c.
        bit = bits.remove( index );

        flag = CheckBitValidate();

        if( false == flag )
        {
            // On a clash the bit is put back at the same index, so the list order and positions
            // are restored.
            bits.add( index, bit);
            return null ;
        }
        return bit; 

    }

    @Override
    public int getBitIndex(String bitName)
    {
        if( (null == bits ) || ( 0 == bits.size() ) )
        {
            return -1;
        }
        if( null == bitName )
        {
            return -1 ;
        }
        for( int i=0 ; i<bits.size() ; i++ )
        {
            Bit bit = this.getBit( i ) ;
            if( ( null == bit ) )
            {
                continue;
            }
            if( bitName.equals( bit.getName() ) )
            {
                return i;
            }
        }
        
        return -1;
    }

    @Override
    public boolean exchangeBits(int index1,int index2)
    {
        return true ;
       
    }
    

    /**
     * @param bitName  bit name
     * @return   the actual bit position,it is the value of position-stmt or 0 for first bit
     */
    public BigInteger getBitActualPos(String bitName )
    {
        BigInteger curHighPos = new BigInteger( "0" );
        BigInteger addOne     = new BigInteger( "1" );
        // Null means the position is unknown: no name, no bits, a name not in the list, or an
        // implicit position beyond the maximum.
        if( ( null == bitName ) || ( null == bits ) || ( 0 == bits.size() ) )
        {
            return null;
        }
        for( int i=0 ; i<bits.size() ; i++ )
        {
            Bit bit = bits.get( i );
            if( null == bit )
            {
                continue;
            }

            // An explicit position wins. Otherwise a bit takes 0 if it is first, or the previous
            // bit's position plus one. For example, a (5), b (2), c (none) gives c = 3, not 6.
            if( null != bit.getPosition() )//there is  the position in the bit 
            {
                curHighPos = bit.getPosition();//if the current bit has pos, the nummber is curHighPos
            }     //there is no position in the bit
            else if (0 == i)//If it is the first one, the  position is zero
            {
                curHighPos = new BigInteger( "0" );
            }
            else
            {  //if it is not the first one and there is no position stmt,
               //there is an exception
               //but the element is the largest value, it has no valid position
               if(0==curHighPos.compareTo(Bit.MAXBITPOS))
               {
                   // An implicit bit after one at MAXBITPOS has no valid position.
                   return null;
               }
               //if it is not the first one  and there is no position
               //and the element is not the largest value,
               //the current difference is from the last one addition by 1
               curHighPos = curHighPos.add( addOne );
            }
            
            if( bit.getName().equals( bitName ) )
            {
                return curHighPos;
            }
        }
        return null;
    }
    
    
    
    @Override
    public Validator validate()
    {
        Validator v = new Validator();
        /*
         * if the bits type is derived type,then the bits stmt can not be defined
         * else 
         *     it should contain at least one bit-stmt,
         *     the name of Bit can not be equal
         *     the position of Bit is MINBITPOS-MAXBITPOS and can not be equal.
         */
        if(super.isDerivedType())
        {
            // A derived bits type may not list bits of its own.
            if( 0 != this.getBitsNumber() )
            {
                v.setIsValid(false);
                v.addMsg(new Message(this, ErrTag.ERROR, 
                    " a bits type can not be restricted."));
            }
        }
        else
        {
            if( 0 == this.getBitsNumber() )
            {
                    v.setIsValid(false);
                    v.addMsg(new Message(this, ErrTag.ERROR, 
                        " a builtin-type bits must has at least one bit."));
            }
            // Names and effective positions must be distinct, even when bits were added by other
            // means than addBit.
            if( false == this.CheckBitValidate() )
            {
                    v.setIsValid(false);
                    v.addMsg(new Message(this, ErrTag.ERROR, 
                        " a builtin-type bits check Enumname or ActualValue failed."));
            }
        }
        
        int size = this.getBitsNumber();
        // Each bit's own validation is merged in, for both derived and built-in types.
        for(int i = 0 ; i< size; i++ )
        {
            Bit bit = this.getBit(i);
            if( null != bit)
            {
                Validator bValidator = bit.validate();
                v.copy(bValidator);
            }
        }
        Validator sValidator =super.validate();
        v.copy(sValidator);
        return v;
    }


}
