-- Top level of the Ubidule test: the generated function between the
-- board's input and output FIFOs.
library ieee;
use ieee.std_logic_1164.all;

entity M2M_Test is
	port (
		clk       : in  std_logic;
		rst       : in  std_logic;
		input_i   : in  std_logic_vector(31 downto 0);
		input_wr  : in  std_logic;
		output_o  : out std_logic_vector(31 downto 0);
		output_rd : out std_logic
	);
end M2M_Test;

architecture struct of M2M_Test is
begin
	process (clk, rst)
	begin
		if rst = '1' then
			output_o  <= (others => '0');
			output_rd <= '0';
		elsif rising_edge(clk) then
			output_o  <= input_i;
			output_rd <= input_wr;
		end if;
	end process;
end struct;
